package com.prirero.android.models.agenda

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.DBCachedResponse

/**
 * Flow that emits the string form of each non-null binary payload.
 */
class SlotsBinaryFlow(
    private val source: Flow<DBCachedResponse?>
) : Flow<String> {

    /**
     * The output can have fewer items than the source, because null payloads are skipped.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(
            SlotsBinaryCollector(collector)
        )
    }

}
