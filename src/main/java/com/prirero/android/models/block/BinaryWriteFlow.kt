package com.prirero.android.models.block

import o.Collector
import o.Flow

internal class BinaryWriteFlow(
    private val upstream: Flow<Any?>
) : Flow<String> {

    /**
     * Each upstream BinaryPayload reaches the collector as its written string, with nulls skipped.
     */
    override suspend fun collect(collector: Collector<String>) {
        upstream
            .collect(
                BinaryWriteCollector(collector)
            )
    }
}
