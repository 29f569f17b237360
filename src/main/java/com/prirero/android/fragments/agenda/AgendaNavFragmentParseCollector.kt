package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import o.EventRepository
import shared.Collector

class AgendaNavFragmentParseCollector(
    private val downstream: Collector<CalendarInfo>,
    private val typeRef: TypeReference<CalendarInfo>
) : Collector<String> {

    override suspend fun emit(value: String) {
        // Malformed JSON makes readValue throw, which ends the whole collection.
        downstream.emit(EventRepository.objectMapper().readValue(value, typeRef))
    }
}
