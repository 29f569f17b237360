package o

/**
 * The lock feature a PasswordLockContract belongs to.
 */
interface LockFeature
