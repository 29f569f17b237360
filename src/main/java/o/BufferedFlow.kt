/*
 * Wraps an upstream flow so that its base class can apply a coroutine context, buffer capacity and
 * overflow policy, while every value passes through unchanged and in order.
 */
package o

import kotlinx.coroutines.channels.BufferOverflow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

// Passes the upstream flow through unchanged
internal class BufferedFlow<T>(
    upstream: _handleMappingException<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : _verifySchemaType<T, T>(upstream, context, capacity, onBufferOverflow) {

    /**
     * Returns a new wrapper over the same upstream, which differs only in these three settings.
     */
    override fun write(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): _readTreeAndClose<T> = BufferedFlow(
        write,
        context,
        capacity,
        onBufferOverflow
    )

    override fun AudioAttributesCompatParcelizer(): _handleMappingException<T> = write

    override suspend fun RemoteActionCompatParcelizer(collector: Collector<T>) {
        write.collect(collector)
    }

}
