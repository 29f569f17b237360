/*
 * Wraps an upstream flow so that an action runs once collection ends, receiving the thrown cause
 * on failure or null on normal completion. The suppression allows the internal SafeCollector to be
 * used on the normal path.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

class CatchingFlow<out T>(
    private val upstream: Flow<T>,
    private val action: suspend FlowCollector<T>.(Throwable?) -> Unit
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        try {
            upstream.collect(collector)
        } catch (cause: Throwable) {
            val exceptCollect = ExceptionCollector<T>(cause)
            exceptCollect.invokeSafely(action, cause)
            // The original failure still propagates to the caller after the action has run.
            throw cause
        }
        // Upstream completed normally: run the action without a cause
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            safeCollector.action(null)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

}
