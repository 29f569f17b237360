package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import shared.Collector
import shared.Source

/**
 * Decodes each upstream string into a CalendarInfo, in the order received.
 */
fun Source<String>.parse(typeRef: TypeReference<CalendarInfo>): Source<CalendarInfo> = object : Source<CalendarInfo> {
    override suspend fun collect(collector: Collector<CalendarInfo>) {
        this@parse.collect(AgendaNavFragment13ParseCollector(collector, typeRef))
    }
}
