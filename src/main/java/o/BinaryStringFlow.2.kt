package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each BinaryResult from the source into its content string.
 */
internal class BinaryStringFlow(private val source: Flow<BinaryResult>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(BinaryStringCollector(collector))
    }
}
