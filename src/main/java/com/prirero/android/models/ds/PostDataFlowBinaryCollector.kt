package com.prirero.android.models.ds

import o.DBCachedResponse
import kotlinx.coroutines.flow.FlowCollector

internal class PostDataFlowBinaryCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<DBCachedResponse?> {
    override suspend fun emit(value: DBCachedResponse?) {
        // A null DBCachedResponse or null content returns early, so nothing is emitted.
        downstream.emit(value?.responseText() ?: return)
    }
}
