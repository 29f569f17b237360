package app

/**
 * Receives values of type [T] one at a time.
 */
interface ValueCollector<in T> {
    /**
     * Because this suspends, a caller may wait until each value is accepted.
     */
    suspend fun emit(value: T)
}
