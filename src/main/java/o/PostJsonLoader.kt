package o

import com.fasterxml.jackson.core.type.TypeReference

internal class PostJsonLoader (
    private val client: EventRepository,
    private val url: String,
    private val query: Map<String, Any>,
    private val headers: Map<String, Any>,
    private val secure: Boolean,
    private val type: TypeReference<*>
): _handleMappingException<Any?> {
    /**
     * Sends one POST request and emits one converted value per collection.
     */
    override suspend fun collect(collector: _resync<Any?>) {
        val body = client.send("POST", url, query, headers, secure)
        val result = EventRepository.objectMapper().run {
            // convertValue maps the already-decoded body into the target type; a mismatch throws
            // before emit.
            convertValue(body, type)
        }
        collector.emit(result)
    }
}
