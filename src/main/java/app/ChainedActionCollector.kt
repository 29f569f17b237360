/*
 * Runs a suspending action against a SafeCollector that wraps the delegate, then releases it. If
 * the delegate is also a ChainedActionCollector, that one's action runs next, so a chain runs from
 * the outermost link inward. The suppression gives access to the internal SafeCollector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.FlowCollector

internal class ChainedActionCollector<T>(
    private var delegate: FlowCollector<T>,
    private var block: suspend (FlowCollector<T>) -> Unit
) : FlowCollector<T> by delegate {

    suspend fun collect() {
        val safeCollector = SafeCollector<T>(delegate, coroutineContext)
        try {
            block(safeCollector)
        } finally {
            // This sits in finally, so the intercepted continuation is released even when the
            // block throws.
            safeCollector.releaseIntercepted()
        }

        // Only chained collectors continue once the action has completed normally.
        val upstream = delegate
        if (upstream is ChainedActionCollector<T>) {
            upstream.collect()
        }
    }

}
