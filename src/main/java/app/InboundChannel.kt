package app

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.selects.SelectClause1

/**
 * The receiving side of a channel.
 */
interface InboundChannel<out E> {

    /**
     * Receives from this channel, wrapping the outcome in a [ChannelResult].
     */
    suspend fun receive(): ChannelResult<E>

    /**
     * Select clause of [receive].
     */
    fun onReceive(): SelectClause1<ChannelResult<E>>

    /**
     * Unlike onReceive, this returns an untyped value that callers must cast themselves.
     */
    fun onReceiveCatching(): Any?

    fun cancel(finalCause: CancellationException)

    fun iterator(): ChannelIterator<E>

}
