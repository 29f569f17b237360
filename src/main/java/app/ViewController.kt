package app

/**
 * A controller of one view; the view may not be built yet.
 */
interface ViewController {
    val view: Any?
}
