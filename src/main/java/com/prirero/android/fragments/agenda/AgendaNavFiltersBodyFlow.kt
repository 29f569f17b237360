package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.DBCachedResponse

/**
 * Exposes the non-null contents of upstream DBCachedResponse values as strings on each collect.
 */
class AgendaNavFiltersBodyFlow(private val flow: Flow<DBCachedResponse?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(AgendaNavFiltersBodyCollector(collector))
    }
}
