/*
 * Lets a block emit through a SafeCollector wrapping the downstream collector, then collects the
 * wrapped flow; the file-level suppression allows use of that internal class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

/**
 * Runs [block] on the collector before collecting [flow].
 */
class CoroutineFlow<T>(
    private val block: suspend FlowCollector<T>.() -> Unit,
    private val flow: Flow<T>
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            safeCollector.block()
        } finally {
            safeCollector.releaseIntercepted()
        }
        // Reached only if block completes normally, and emits straight to collector, not to the
        // wrapper.
        flow.collect(collector)
    }
}
