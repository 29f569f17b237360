package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import o.Flow
import o.FlowCollector

internal class AgendaNavDecodingFlow(private val source: Flow<String>, private val typeRef: TypeReference<CalendarInfo>) : Flow<CalendarInfo> {

    override suspend fun collect(collector: FlowCollector<CalendarInfo>) {
        // Decoding runs inside the source's emit calls, one element at a time, in source order.
        source.collect(AgendaNavDecodingCollector(collector, typeRef))
    }
}
