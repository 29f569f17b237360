package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect starts a new collection of the upstream flow and routes every element through
 * AgendaNavReadingCollector with typeRef.
 */
class AgendaNavReadingFlow(private val flow: Flow<String>,
                         private val typeRef: TypeReference<CalendarInfo>) : Flow<CalendarInfo> {
    override suspend fun collect(collector: FlowCollector<CalendarInfo>) {
        flow.collect(AgendaNavReadingCollector(collector, typeRef))
    }
}
