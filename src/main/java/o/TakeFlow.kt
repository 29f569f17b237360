/*
 * Wraps an upstream flow and passes each collection through a TakeCollector that gets the count
 * and a fresh counter. FirstValueCollector keeps one value and then stops upstream. The
 * suppression allows the internal AbortFlowException to be used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref

class TakeFlow(
    private val upstream: Flow<Any?>,
    private val count: Int
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // A new counter for each collect call, so repeated collections start from zero.
        val consumed = Ref.IntRef()
        upstream.collect(TakeCollector(consumed, count, collector))
    }

    // Stores the emitted value and aborts the upstream flow
    class FirstValueCollector(private val result: Ref.ObjectRef<Any?>) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            result.element = value
            // The exception names this collector as its owner, so the catcher can tell this abort
            // apart from others.
            throw AbortFlowException(this)
        }
    }
}
