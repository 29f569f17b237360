package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits only the non-null texts of the source's stored responses, in order.
 */
class StringFlow(private val source: Flow<DBCachedResponse?>): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(BinaryStringCollector(collector))
    }
}
