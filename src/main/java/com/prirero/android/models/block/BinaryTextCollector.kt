/*
 * Forwards the text of each non-null cached response to a wrapped string collector, dropping null
 * responses.
 */
package com.prirero.android.models.block

import o.DBCachedResponse
import kotlinx.coroutines.flow.FlowCollector

internal class BinaryTextCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<DBCachedResponse?> {
    override suspend fun emit(value: DBCachedResponse?) {
        value?.responseText()?.let { collector.emit(it) }
    }
}
