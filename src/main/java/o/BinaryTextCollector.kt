package o

import kotlinx.coroutines.flow.FlowCollector

class BinaryTextCollector(
    private val flowCollector: FlowCollector<String>
) : FlowCollector<BinaryPayload?> {
  override suspend fun emit(value: BinaryPayload?) {
    // Null payloads and payloads without text are dropped rather than emitted.
    value?.text?.let { text -> flowCollector.emit(text) }
  }
}
