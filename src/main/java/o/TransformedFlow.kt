/*
 * Collects the upstream flow through a FlaggedCollector built from the downstream collector and
 * the transform.
 */
package o

import kotlin.jvm.internal.Ref

class TransformedFlow<R>(
        private val upstream: ItemFlow<R>,
        private val transform: Function2<Any?, Any?, Any?>) : ItemFlow<R> {

    override suspend fun collect(collector: ItemCollector<R>) {
        // Each collect call gets a new flag, so separate collections never share this state.
        val isFirstFlow = Ref.BooleanRef()
        return upstream.collect(FlaggedCollector(isFirstFlow, collector, transform))
    }
}
