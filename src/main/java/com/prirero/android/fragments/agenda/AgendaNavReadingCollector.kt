/*
 * Decodes each incoming JSON string into CalendarInfo with EventRepository's mapper and emits it
 * to the wrapped collector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

internal class AgendaNavReadingCollector(private val downstream: FlowCollector<CalendarInfo>, private val typeRef: TypeReference<CalendarInfo>) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // Emit suspends, so the next string is decoded only after the downstream consumer handles
        // this one.
        val decoded = EventRepository.objectMapper().readValue(value, typeRef)
        downstream.emit(decoded)
    }
}
