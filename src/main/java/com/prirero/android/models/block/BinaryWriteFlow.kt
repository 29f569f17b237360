package com.prirero.android.models.block

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

internal class BinaryWriteFlow(
    private val upstream: Flow<Any?>
) : Flow<String> {

    /**
     * Each upstream DBCachedResponse reaches the collector as its response text, with nulls skipped.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream
            .collect(
                BinaryWriteCollector(collector)
            )
    }
}
