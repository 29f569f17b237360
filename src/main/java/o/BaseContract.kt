package o

/**
 * Base contracts of the app's MVP screens.
 */
interface BaseContract {
    interface Dismissable
}
