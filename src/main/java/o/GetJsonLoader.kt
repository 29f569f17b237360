package o

import com.fasterxml.jackson.core.type.TypeReference

internal class GetJsonLoader(
    private val client: EventRepository,
    private val url: String,
    private val params: Map<String, Any>,
    private val secure: Boolean,
    private val type: TypeReference<*>
): _handleMappingException<Any?> {
    override suspend fun collect(collector: _resync<Any?>) {
        // Params are sent as headers; no query map is given for this GET.
        val body = client.send("GET", url, headers = params, secure = secure)
        val result = EventRepository.objectMapper().run {
            // A body that doesn't fit the target type throws here, before emit.
            convertValue(body, type)
        }
        collector.emit(result)
    }
}
