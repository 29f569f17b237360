package o

/**
 * Holds the app's authentication state; Injection creates the one instance.
 */
class AuthStore
