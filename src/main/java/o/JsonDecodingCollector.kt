/*
 * Decodes each incoming JSON string into T with the shared Jackson mapper and passes the result
 * downstream; a parse failure propagates to the collecting flow.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector

class JsonDecodingCollector<T>(
    private val downstream: FlowCollector<T>,
    private val reference: TypeReference<T>
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val decoded = EventRepository.objectMapper().readValue<T>(value, reference)
        downstream.emit(decoded)
    }
}
