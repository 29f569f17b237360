/*
 * Holds a failure cause plus a handled flag, stored as 1 or 0, that can be changed atomically.
 */
package o

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal open class FailureHolder(
    @JvmField val cause: Throwable,
    handled: Boolean = false
) {
    @JvmField
    @Volatile
    var _handled = if (handled) 1 else 0
    override fun toString(): String = "${javaClass.simpleName}[$cause]"

    companion object {
        /**
         * newUpdater finds _handled by name, so the field must stay a volatile int with that name.
         */
        val handledUpdater: AtomicIntegerFieldUpdater<FailureHolder> =
            AtomicIntegerFieldUpdater.newUpdater(FailureHolder::class.java, "_handled")
    }
}
