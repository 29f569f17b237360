/*
 * Performs a GET through the repository and emits the response converted to the requested type,
 * once per collection.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GetJsonLoader(
    private val client: EventRepository,
    private val url: String,
    private val params: Map<String, Any>,
    private val secure: Boolean,
    private val type: TypeReference<*>
): Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // params go out as headers, cast to String values, and secure is passed as the cache flag.
        val body = client.fetchAndStore("GET", url, headers = params as Map<String, String>, cache = secure)
        val result = EventRepository.objectMapper().run {
            convertValue(body, type)
        }
        collector.emit(result)
    }
}
