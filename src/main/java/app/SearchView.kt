package app

/**
 * A search view; ControlView is one.
 */
interface SearchView
