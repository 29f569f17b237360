package app

/**
 * Holds the callback interface that ControlView's read listener extends.
 */
interface Version {
    interface Callback
}
