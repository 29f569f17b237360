/*
 * Parses each JSON string with the shared object mapper and typeRef, then forwards the resulting
 * FilterCategory list to the wrapped collector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

class AgendaNavFiltersDecodingCollector(private val collector: FlowCollector<List<FilterCategory>>,
                                            private val typeRef: TypeReference<List<FilterCategory>>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // A malformed string makes readValue throw, so nothing is emitted for it.
        val it = EventRepository.objectMapper().readValue<List<FilterCategory>>(value, typeRef)
        collector.emit(it)
    }
}
