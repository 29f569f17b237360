package o

import com.fasterxml.jackson.core.type.TypeReference

internal class ReadValueFlow(
        private val source: _handleMappingException<String>,
        private val type: TypeReference<List<Map<String, Any>>>
): _handleMappingException<List<Map<String, Any>>> {
    override suspend fun collect(collector: _resync<List<Map<String, Any>>>) {
        // Each upstream string is parsed as JSON before it reaches the collector.
        source.collect(ReadValueCollector(collector, type))
    }
}
