package app

/**
 * A control; ControlView is one.
 */
interface BaseControl
