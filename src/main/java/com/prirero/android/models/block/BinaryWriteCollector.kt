package com.prirero.android.models.block

import o.DBCachedResponse
import kotlinx.coroutines.flow.FlowCollector

internal class BinaryWriteCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<Any?> {

    /**
     * A null payload, or a responseText() result of null, is dropped rather than emitted.
     */
    override suspend fun emit(value: Any?) {
        (value as DBCachedResponse?)?.responseText()
            ?.let { jsonPayload ->
                downstream.emit(jsonPayload)
            }
    }
}
