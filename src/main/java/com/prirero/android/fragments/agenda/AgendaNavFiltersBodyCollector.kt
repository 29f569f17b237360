package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector
import o.DBCachedResponse

class AgendaNavFiltersBodyCollector(private val collector: FlowCollector<String>) : FlowCollector<DBCachedResponse?> {
    /**
     * A null response or null content is skipped, so downstream may receive nothing.
     */
    override suspend fun emit(value: DBCachedResponse?) {
        value?.responseText()?.also {
            collector.emit(it)
        }
    }
}
