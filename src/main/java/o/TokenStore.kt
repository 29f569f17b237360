package o

/**
 * Holds the app's tokens; Injection creates the one instance.
 */
class TokenStore
