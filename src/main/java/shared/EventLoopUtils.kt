/*
 * Holds two shared marker objects and converts millisecond delays to nanoseconds with clamping.
 */
package shared

object EventLoopUtils {
    val removedTask = Marker("REMOVED_TASK")
    val closedEmpty = Marker("CLOSED_EMPTY")
    /**
     * For example, -5 gives 0 and 2 gives 2_000_000; any value at or above Long.MAX_VALUE /
     * 1_000_000 gives Long.MAX_VALUE instead of overflowing.
     */
    fun millisToNanos(delayMillis: Long): Long = when {
        delayMillis <= 0 -> 0L
        delayMillis >= (Long.MAX_VALUE / 1_000_000L) -> Long.MAX_VALUE
        else -> delayMillis * 1_000_000L
    }

}
