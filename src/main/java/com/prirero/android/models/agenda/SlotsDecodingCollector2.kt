/*
 * Decodes every incoming JSON string into agenda rows using the supplied type reference and emits
 * the resulting list downstream, keeping the input order.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

class SlotsDecodingCollector2(
    private val collector: FlowCollector<List<@JvmSuppressWildcards BaseAgendaRowInfo>>,
    private val typeRef: TypeReference<List<@JvmSuppressWildcards BaseAgendaRowInfo>>
) : FlowCollector<String> {

    /** Parse JSON */
    override suspend fun emit(value: String) {
        // Decoding runs before emitting, so an exception thrown while parsing stops this emission
        // and reaches the upstream caller.
        val parsed = parse(value)
        collector.emit(parsed)
    }

    private fun parse(json: String): List<@JvmSuppressWildcards BaseAgendaRowInfo> {
        return EventRepository.objectMapper().readValue(json, typeRef)
    }

}
