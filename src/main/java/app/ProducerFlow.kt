package app

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import o.SimpleProducerScopeImpl

// Runs the producer against a rendezvous channel and emits every value it sends;
// the producer job is cancelled once the channel is drained
fun <T> producerFlow(block: suspend SimpleProducerScopeImpl<T>.() -> Unit): Flow<T> = flow {
    coroutineScope {
        // With a rendezvous channel, each send suspends until emit takes the value, so the
        // producer never runs ahead of the collector.
        val channel = Channel<T>(Channel.RENDEZVOUS)
        val producer = launch {
            try {
                coroutineScope {
                    block(SimpleProducerScopeImpl(this, channel))
                }
                // Closing the channel ends the loop below. Without it, collection would wait
                // forever.
                channel.close()
            } catch (e: Throwable) {
                // The failure is rethrown to the collector by the for loop.
                channel.close(e)
            }
        }
        for (value in channel) {
            emit(value)
        }
        producer.cancel()
    }
}
