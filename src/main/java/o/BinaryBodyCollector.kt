package o

import kotlinx.coroutines.flow.FlowCollector

class BinaryBodyCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<BinaryResponse?> {
    /**
     * Null responses and responses without content are dropped rather than forwarded.
     */
    override suspend fun emit(value: BinaryResponse?) {
        value?.content?.let { downstream.emit(it) }
    }
}
