/*
 * Base for task loops that keep an optional task queue and a count of current users. Queue state
 * is read through indices: the queue counts as empty when there is no queue or its first and last
 * indices are equal. Dropping the use count to zero triggers release handling.
 */
package o

/**
 * Base for loops that run queued tasks and count how many users hold them.
 */
abstract class UseCountedLoop : LoopBase() {
    @JvmField var queue: o.TaskQueue<o.Task<*>>? = null

    @JvmField var useCount: Long = 0L

    @JvmField var shouldProcess = false

    protected open val isEmpty: Boolean get() = queue.run { this == null || firstIndex == lastIndex }

    protected open val nextDelay: Long get() = queue.run { if (this == null || firstIndex == lastIndex) Long.MAX_VALUE else 0L }

    fun isIdle(): Boolean = queue.run { this == null || firstIndex == lastIndex }

    /**
     * Runs at most one task and returns whether it found one.
     */
    fun runNextTask(): Boolean = queue?.removeFirstOrNull()?.let { it.run(); true } ?: false

    /**
     * Returns 0 after running a task, so the caller can loop again at once, and Long.MAX_VALUE
     * when there was nothing to run.
     */
    open fun runOrDelay(): Long = if (queue?.removeFirstOrNull()?.let { it.run(); true } == true) 0L else Long.MAX_VALUE

    fun incrementUseCount() {
        ++useCount
        shouldProcess = true
    }

    fun decrementUseCount(unconfined: Boolean = false) {
        // An unconfined release subtracts 2^32 rather than 1, since delta ignores its argument.
        useCount -= if (unconfined) delta(true) else 1L

        if (useCount <= 0L) {
            ThreadLocalLoops.clear()

            // onReleased runs only if incrementUseCount has run at least once, e.g. counting 1
            // down to 0.
            if (shouldProcess) onReleased()
        }
    }

    companion object {
        fun delta(unconfined: Boolean): Long = 1L shl 32
    }

    protected open fun onReleased() {}
}
