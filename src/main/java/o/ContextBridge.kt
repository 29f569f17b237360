/*
 * Exposes a coroutine context as a Closeable scope, so closing it cancels the context's job and
 * its coroutines.
 */
package o

import java.io.Closeable

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class ContextBridge(override val coroutineContext: CoroutineContext) : Closeable, CoroutineScope {
    override fun close() {
        coroutineContext.cancel(null)
    }
}
