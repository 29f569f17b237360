package o

/**
 * Receives the values of a flow one at a time.
 */
public interface Collector<in T> {
    /**
     * This is called once for each value, and it suspends so the receiver can finish before the
     * next value.
     */
    suspend fun emit(value: T)
}
