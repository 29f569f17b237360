/*
 * Forwards each cached response's text downstream, skipping null responses and null text.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class BinaryBodyCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<DBCachedResponse?> {
    override suspend fun emit(value: DBCachedResponse?) {
        value?.responseText()?.let { downstream.emit(it) }
    }
}
