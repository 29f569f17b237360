/*
 * Jackson-decodes each cached JSON string into a CalendarInfo and passes it straight on, so every
 * upstream string yields one downstream value, in the same order.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

class AgendaNavCacheParseCollector(
    private val downstream: FlowCollector<CalendarInfo>,
    private val typeRef: TypeReference<CalendarInfo>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // Malformed JSON makes readValue throw, which ends the whole collection.
        downstream.emit(EventRepository.objectMapper().readValue(value, typeRef))
    }
}
