/*
 * Decodes each upstream JSON string into a FilterCategory list with the shared object mapper and
 * typeRef, emitting one list per string to the wrapped collector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

class AgendaNavFiltersReadingCollector(private val collector: FlowCollector<List<FilterCategory>>,
                                              private val typeRef: TypeReference<List<FilterCategory>>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val it = EventRepository.objectMapper().readValue<List<FilterCategory>>(value, typeRef)
        collector.emit(it)
    }
}
