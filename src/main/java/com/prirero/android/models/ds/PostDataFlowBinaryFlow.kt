package com.prirero.android.models.ds

import o.DBCachedResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow: each collect re-collects source, emitting only non-null DBCachedResponse contents.
 */
internal class PostDataFlowBinaryFlow(
    private val source: Flow<DBCachedResponse?>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(PostDataFlowBinaryCollector(collector))
    }
}
