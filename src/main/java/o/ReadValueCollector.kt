package o

import com.fasterxml.jackson.core.type.TypeReference

internal class ReadValueCollector(
        private val downstream: _resync<List<Map<String, Any>>>,
        private val type: TypeReference<List<Map<String, Any>>>
): _resync<String> {

    override suspend fun emit(value: String) {
        EventRepository.objectMapper().run {
            // Malformed JSON makes readValue throw, so nothing is emitted for that string.
            readValue(value, type)
        }.run { downstream.emit(this)}
    }

}
