/*
 * Lets a chosen thread block until a coroutine finishes and then read its result. A completion
 * from another thread unparks that thread. joinBlocking keeps parking it, taking the park time
 * from eventLoop when one is given. It then unwraps the final state into a value or a thrown
 * exception.
 */
package app

import java.util.concurrent.locks.LockSupport

import kotlin.coroutines.CoroutineContext

import o.AudioAttributesImplApi21Parcelizer
import o._appendPathDesc
import o.canConvertToInt
import o.hasNonNull
import o.mixInCount
import o.withContentTypeHandler

/**
 * Coroutine whose result is awaited by parking [thread] until it has completed.
 */
class BlockingCoroutine<T>(
    context: CoroutineContext,
    private val thread: Thread,
    private val eventLoop: canConvertToInt?
) : withContentTypeHandler<T>(context, true, true) {
    override fun I_(): Boolean = true

    override fun IconCompatParcelizer(state: Any?) {
        // The waiting thread needs no wake-up when it completes the coroutine itself.
        if (Thread.currentThread() != thread) {
            if (AudioAttributesImplApi21Parcelizer.`MediaBrowserCompat$CustomActionResultReceiver` == null) LockSupport.unpark(thread)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun joinBlocking(): T {
        if (eventLoop != null) canConvertToInt.read(eventLoop, null)
        try {
            while (true) {
                // check for interrupt
                if (Thread.interrupted()) throw InterruptedException().also { RemoteActionCompatParcelizer(it) }
                // Without an eventLoop each park has no time limit and lasts until an unpark, an
                // interrupt or a spurious return.
                val parkNanos = eventLoop?.read() ?: Long.MAX_VALUE
                // break when done waiting
                if (`MediaBrowserCompat$SearchResultReceiver`()) break
                if (AudioAttributesImplApi21Parcelizer.`MediaBrowserCompat$CustomActionResultReceiver` == null) LockSupport.parkNanos(this, parkNanos)
            }
        } finally {
            if (eventLoop != null) canConvertToInt.AudioAttributesCompatParcelizer(eventLoop, null)
        }
        // Retries while the state is still a mixInCount; an _appendPathDesc result is rethrown
        // instead of returned.
        while (true) {
            val current = _state
            if (current !is mixInCount) {
                val result = hasNonNull.RemoteActionCompatParcelizer(current)
                if (result is _appendPathDesc) throw result.IconCompatParcelizer
                return result as T
            }
            current.RemoteActionCompatParcelizer(this)
        }
    }
}
