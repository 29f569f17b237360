package com.prirero.android.models.block

import kotlinx.coroutines.flow.FlowCollector
import o.DBCachedResponse

class BinaryBodyCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Any?> {
    /**
     * Null values and null data emit nothing; non-DBCachedResponse values throw ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        (value as DBCachedResponse?)?.responseText()?.let { collector.emit(it) }
    }
}
