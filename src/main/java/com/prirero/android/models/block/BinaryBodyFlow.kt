package com.prirero.android.models.block

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BinaryBodyFlow(
    private val upstream: Flow<Any?>
) : Flow<String> {
    /**
     * Only non-null DBCachedResponse payloads reach the collector; nulls are silently skipped.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(BinaryBodyCollector(collector))
    }
}
