package com.prirero.android.models.ds

import common.Binary
import kotlinx.coroutines.flow.FlowCollector

internal class PostDataFlowBinaryCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<Binary?> {
    override suspend fun emit(value: Binary?) {
        // A null Binary or null content returns early, so nothing is emitted.
        downstream.emit(value?.content() ?: return)
    }
}
