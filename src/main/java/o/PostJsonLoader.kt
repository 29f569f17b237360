/*
 * Performs a POST through the repository with query and headers, and emits the response converted
 * to the requested type.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PostJsonLoader (
    private val client: EventRepository,
    private val url: String,
    private val query: Map<String, Any>,
    private val headers: Map<String, Any>,
    private val secure: Boolean,
    private val type: TypeReference<*>
): Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Arguments are positional, so their order must match fetchAndStore's; headers are cast to
        // String values.
        val body = client.fetchAndStore("POST", url, query, headers as Map<String, String>, secure)
        val result = EventRepository.objectMapper().run {
            convertValue(body, type)
        }
        collector.emit(result)
    }
}
