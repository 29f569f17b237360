/*
 * Wraps a string flow so that each collect re-collects the upstream and decodes every string into
 * a FilterCategory list through AgendaNavFiltersReadingCollector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AgendaNavFiltersReadingFlow(private val flow: Flow<String>,
                                     private val typeRef: TypeReference<List<FilterCategory>>) : Flow<List<FilterCategory>> {
    override suspend fun collect(collector: FlowCollector<List<FilterCategory>>) {
        flow.collect(AgendaNavFiltersReadingCollector(collector, typeRef))
    }
}
