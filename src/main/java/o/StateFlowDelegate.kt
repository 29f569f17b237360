/*
 * Forwards every member of the wrapped delegate and adds two further interfaces.
 * IconCompatParcelizer passes itself, the context, capacity and overflow policy to
 * secureGetServiceLoader.RemoteActionCompatParcelizer.
 */
package o

import kotlinx.coroutines.channels.BufferOverflow
import kotlin.coroutines.CoroutineContext

class StateFlowDelegate<T>(
    private val delegate: _configAndWriteValue<T>
) : _configAndWriteValue<T> by delegate, deserializeKey<T>, activateDefaultTyping<T> {
    override fun IconCompatParcelizer(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): _handleMappingException<T> {
        return secureGetServiceLoader.RemoteActionCompatParcelizer(this, context, capacity, onBufferOverflow)
    }
}
