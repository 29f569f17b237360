/*
 * Base class for a buffered flow that reads from an upstream SourceFlow. When the capacity says
 * the channel may be bypassed, collect runs flowCollect either directly or undispatched in the
 * caller's coroutine. Otherwise it uses the buffered path, which feeds collectTo's channel sink.
 */
package core

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow

internal abstract class UpstreamChannelFlow<S, T>(
    @JvmField  val flow: SourceFlow<S>, // upstream flow
    context: CoroutineContext,
    capacity: Int,
    overflow: BufferOverflow
) : BufferedFlow<T>(context, capacity, overflow) {

    override fun toString(): String = "$flow -> ${super.toString()}"

    override suspend fun collect(collector: FlowSink<T>) {
        // -3: collection may bypass the channel
        if (capacity == -3) {
            val collectContext = coroutineContext
            // Adding this flow's context onto the collector's lets this.context replace matching
            // elements while the rest stay.
            val context = collectContext + this.context // compute resulting context
            if (context == collectContext) // equals to current - collect directly
                return flowCollect(collector)
            else if (context[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                // Does not change dispatcher
                return runUndispatched(
                    context,
                    when (collector) {
                        // reuse their own collector if can
                        is ChannelSink, is DirectSink -> collector
                        else -> ContextSink(collector, collectContext)
                    }, ThreadContexts.forContext(context)
                ) { flowCollect(it) }
            }
        }
        // Any other capacity, or a merged context with a different dispatcher, goes through the
        // superclass's channel-based collection.
        return super.collect(collector)
    }

    /**
     * Collects this flow's values into [collector].
     */
    abstract suspend fun flowCollect(collector: FlowSink<T>)

    protected final override suspend fun collectTo(scope: ProducerChannelScope<in T>) =
        flowCollect(ChannelSink(scope as SendPort<T>))
}
