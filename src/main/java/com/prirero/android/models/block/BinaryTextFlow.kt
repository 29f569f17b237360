package com.prirero.android.models.block

import o.DBCachedResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Provides a text rendering for a given binary flow
 */
internal class BinaryTextFlow(
    private val source: Flow<DBCachedResponse?>
) : Flow<String> {
    /**
     * Each collect runs the source again; null payloads never reach the string collector.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(BinaryTextCollector(collector))
    }
}
