/*
 * Flow collector that adds each emitted value to the supplied mutable collection.
 */
package app

import kotlinx.coroutines.flow.FlowCollector

class CollectionCollector<T>(
    private val collection: MutableCollection<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collection.add(value)
    }
}
