package app

/**
 * Shared token instance tagged RESUME_TOKEN.
 */
object ObjectIdReader {
    /**
     * JvmField exposes this to Java as a plain static field with no getter.
     */
    @JvmField
    val RESUME_TOKEN = ReaderForUpdating("RESUME_TOKEN")
}
