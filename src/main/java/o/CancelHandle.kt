package o

/**
 * A fun interface, so a lambda can serve as a handle.
 */
fun interface CancelHandle {

    /**
     * Disposes this handle.
     */
    fun dispose()
}
