/*
 * Wraps a string flow so that collecting it yields CalendarInfo; each string is decoded lazily,
 * one at a time, by AgendaNavDecodingCollector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AgendaNavDecodingFlow(private val source: Flow<String>, private val typeRef: TypeReference<CalendarInfo>) : Flow<CalendarInfo> {

    override suspend fun collect(collector: FlowCollector<CalendarInfo>) {
        source.collect(AgendaNavDecodingCollector(collector, typeRef))
    }
}
