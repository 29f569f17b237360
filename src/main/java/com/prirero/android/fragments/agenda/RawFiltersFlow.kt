package com.prirero.android.fragments.agenda

import o.BinaryBodyCollector
import o.DBCachedResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collection collects the source again, passing values through a new BinaryBodyCollector.
 */
internal class RawFiltersFlow(private val source: Flow<DBCachedResponse?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(BinaryBodyCollector(collector))
    }
}
