/*
 * Wraps a string flow so collectors receive each string parsed as a list of maps.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

import kotlinx.coroutines.flow.Flow

import com.fasterxml.jackson.core.type.TypeReference

internal class ReadValueFlow(
        private val source: Flow<String>,
        private val type: TypeReference<List<Map<String, Any>>>
): Flow<List<Map<String, Any>>> {
    override suspend fun collect(collector: FlowCollector<List<Map<String, Any>>>) {
        // Parsing happens lazily inside the collector, once per emitted string.
        source.collect(ReadValueCollector(collector, type))
    }
}
