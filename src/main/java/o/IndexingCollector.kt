/*
 * Tags each value with a running index from a shared counter before passing it downstream.
 */
package o

import kotlin.jvm.internal.Ref
import kotlin.collections.IndexedValue
import kotlinx.coroutines.flow.FlowCollector

class IndexingCollector<T>(
    private val downstream: FlowCollector<IndexedValue<T>>,
    private val counter: Ref.IntRef
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Post-increment reads the index, then advances the shared counter. Past Int.MAX_VALUE it
        // wraps negative, and emission stops with an exception.
        val index = counter.element++
        if (index < 0) {
            throw ArithmeticException("Index overflow has happened")
        }
        downstream.emit(IndexedValue(index, value))
    }
}
