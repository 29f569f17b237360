/*
 * Passes the text of each cached response on as a string, dropping null responses.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

internal class BinaryStringCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<DBCachedResponse?> {
    override suspend fun emit(value: DBCachedResponse?) {
        // A null text also skips the emit.
        value?.responseText()?.let { collector.emit(it) }
    }
}
