package app

/**
 * An event of the given kind with its value (a surface, which may be null).
 */
class Event(val kind: Int, val value: Any?)
