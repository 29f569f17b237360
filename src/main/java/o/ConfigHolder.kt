package o

/**
 * Holds the app's configuration; Injection creates the one instance.
 */
class ConfigHolder
