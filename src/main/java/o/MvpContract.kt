package o

/**
 * Base contracts of the lock screens' presenters.
 */
interface MvpContract {
    interface Presenter
}
