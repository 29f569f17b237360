/*
 * Maps a flow of nullable cached responses to their response text by wrapping each downstream
 * collector.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

import kotlinx.coroutines.flow.Flow

internal class BinaryToStringFlow(
        private val source: Flow<DBCachedResponse?>
): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect subscribes to source again.
        source.collect(StringMappingCollector(collector))
    }
}
