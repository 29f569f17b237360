package o

import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import kotlin.coroutines.CoroutineContext

/**
 * A [ContextElement] is an element of a coroutine context
 * that serves as an interface to read/modify the state stored within that context.
 */
public interface ContextElement<S> : CoroutineContext.Element {

    /**
     * Updates the state associated with the current context element and returns the old state.
     */
    public fun updateState(context: CoroutineContext): S

    /**
     * Restores a state that was earlier updated with [updateState].
     */
    public fun restoreState(state: S)

    /**
     * Always throws and never returns a value. The given error, which may be null, becomes the
     * cause.
     */
    public object OpenTimeout : LocalEventStore.Mapper<Throwable?, Any?> {
        override fun apply(e: Throwable?): Any? {
            throw SynchronizationException("Timed out while trying to open db.", e)
        }
    }
}
