package o

import java.io.Closeable

import kotlin.coroutines.CoroutineContext

class ContextBridge(override val coroutineContext: CoroutineContext) : Closeable, ContextHolder {
    /**
     * Cancels all work in this coroutine context, with no cause given.
     */
    override fun close() {
        ContextCanceller.cancel(coroutineContext, null)
    }
}
