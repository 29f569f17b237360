package o

/**
 * Holds the app's list filters; Injection creates the one instance.
 */
class FilterStore
