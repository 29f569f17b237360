package o

import kotlinx.coroutines.flow.FlowCollector

internal class BinaryStringCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<BinaryResult?> {
    override suspend fun emit(value: BinaryResult?) {
        // Null results and results without content are dropped, not emitted.
        value?.content?.let { collector.emit(it) }
    }
}
