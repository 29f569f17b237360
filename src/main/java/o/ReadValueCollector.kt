/*
 * Parses each JSON string into a list of maps and forwards it downstream.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

import com.fasterxml.jackson.core.type.TypeReference

internal class ReadValueCollector(
        private val downstream: FlowCollector<List<Map<String, Any>>>,
        private val type: TypeReference<List<Map<String, Any>>>
): FlowCollector<String> {

    override suspend fun emit(value: String) {
        EventRepository.objectMapper().run {
            // A parse error throws from emit and ends the upstream collection.
            readValue(value, type)
        }.run { downstream.emit(this)}
    }

}
