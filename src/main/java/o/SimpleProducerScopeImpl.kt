/*
 * Wraps a send channel and a coroutine scope as a ProducerScope: each SendChannel call goes to
 * channel, and coroutineContext comes from scope.
 */
package o

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel

class SimpleProducerScopeImpl<T>(private val scope: CoroutineScope, override val channel: SendChannel<T>) : SendChannel<T> by channel, ProducerScope<T> {

    override val coroutineContext: CoroutineContext get() {
        return this.scope.coroutineContext
    }

}
