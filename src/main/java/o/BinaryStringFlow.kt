/*
 * Turns a flow of cached responses into a flow of their body strings by wrapping each collector.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BinaryStringFlow(
    private val source: Flow<DBCachedResponse?>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(BinaryBodyCollector(collector))
    }
}
