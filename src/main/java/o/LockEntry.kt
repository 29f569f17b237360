package o

/**
 * The app lock the user set: the code and whether the fingerprint may open the app instead.
 */
data class LockEntry(val lockPassword: String, var useFingerprint: Boolean)
