package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector
import common.Binary

class AgendaNavFragmentFiltersLoad14FlowCollector(private val collector: FlowCollector<String>) : FlowCollector<Binary?> {
    /**
     * A null Binary or null content is skipped, so downstream may receive nothing.
     */
    override suspend fun emit(value: Binary?) {
        value?.content?.also {
            collector.emit(it)
        }
    }
}
