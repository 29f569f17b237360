package common

import androidx.paging.AccessorState
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class LockedAccessorState<Key : Any, Value : Any> {
    private val lock = ReentrantLock()
    internal val holder: ObservableValue<LoadStatus> = ObservableValues.of(LoadStatus.initial())
    private val state = AccessorState<Key, Value>()

    /** Runs [body] on the state under the lock, then publishes the state's new load status. */
    fun <R> withState(body: (AccessorState<Key, Value>) -> R): R {
        // If body throws, the lock is released and no status is published.
        return lock.withLock {
            val result = body(state)
            // Publishing inside the lock keeps published statuses in the same order as state
            // changes.
            holder.publish(state.write())
            result
        }
    }
}
