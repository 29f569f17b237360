package com.prirero.android.models.agenda

import kotlinx.coroutines.flow.FlowCollector
import o.DBCachedResponse

class SlotsBinaryCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<DBCachedResponse?> {

    /**
     * Null payloads, and ones whose responseText() returns null, are dropped.
     */
    override suspend fun emit(value: DBCachedResponse?) {
        val payload = value?.responseText()
        if (payload != null) {
            collector.emit(payload)
        }
    }

}
