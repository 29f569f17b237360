package app

import kotlinx.coroutines.flow.FlowCollector

// Completes immediately without emitting any value.
object EmptyValueSource : ValueSource<Nothing> {
    /**
     * With T as Nothing, no value exists that could reach the receiver.
     */
    override suspend fun collect(receiver: FlowCollector<in Nothing>) {
    }
}
