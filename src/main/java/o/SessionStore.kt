package o

/**
 * Holds the app's session state; Injection creates the one instance.
 */
class SessionStore
