/*
 * Adapts a flow of JSON strings into a flow of lists of maps, decoding each string as it is
 * collected.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JsonListFlow(
    private val source: Flow<String>,
    private val reference: TypeReference<List<Map<String, Any>>>
) : Flow<List<Map<String, Any>>> {
    override suspend fun collect(collector: FlowCollector<List<Map<String, Any>>>) {
        source.collect(JsonDecodingCollector(collector, reference))
    }
}
