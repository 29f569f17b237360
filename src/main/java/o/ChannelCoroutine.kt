/*
 * A coroutine that is also a channel. Sends, receives, closing and iteration pass straight to the
 * wrapped channel, while cancelling reaches both the channel and the coroutine's job.
 */
package o

import java.util.concurrent.CancellationException
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.JobCancellationException

open class ChannelCoroutine<E>(
    context: CoroutineContext, private val channel: Channel<E>
) : AbstractCoroutine<Unit>(context, true, true), Channel<E> {

    /**
     * Gives subclasses the wrapped channel itself, bypassing the final overrides declared here.
     */
    protected val channelDelegate: Channel<E>
        get() = channel

    final override fun cancel(cause: CancellationException?) {
        // A repeat cancel of an already cancelled coroutine does nothing.
        if (isCancelled) return
        // With no cause given, a JobCancellationException carrying the job's default message is
        // created instead.
        val exception = cause ?: JobCancellationException(JobSupport.cancellationExceptionMessage(this), null, this)
        val cancellation = JobSupport.toCancellationException(this, exception, null)
        // The channel is cancelled before the coroutine, and both get the same exception.
        channel.cancel(cancellation)
        cancelCoroutine(cancellation)
    }

    final override fun cancelInternal(e: Throwable) {
        // Unlike cancel, there is no isCancelled check, so every call reaches the channel.
        val exception = JobSupport.toCancellationException(this, e, null)
        channel.cancel(exception)
        cancelCoroutine(exception)
    }

    final override suspend fun send(element: E) = channel.send(element)
    final override fun trySend(element: E) = channel.trySend(element)

    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = "Deprecated in the favour of 'trySend' method",
        replaceWith = ReplaceWith("trySend(element).isSuccess")
    )
    final override fun offer(element: E): Boolean = channel.offer(element)

    final override fun close(cause: Throwable?): Boolean = channel.close(cause)

    final override val onReceiveCatching: SelectClause1<ChannelResult<E>> get() = channel.onReceiveCatching

    final override suspend fun receiveCatching(): ChannelResult<E> = channel.receiveCatching()

    final override fun tryReceive(): ChannelResult<E> = channel.tryReceive()

    final override fun iterator(): FlowIterator<E> = channel.iterator()
}
