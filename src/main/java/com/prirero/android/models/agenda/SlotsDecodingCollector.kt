/*
 * Turns each received JSON string into a list of agenda rows and forwards it to the wrapped
 * collector, one list per string.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

class SlotsDecodingCollector(
    private val collector: FlowCollector<List<@JvmSuppressWildcards BaseAgendaRowInfo>>,
    private val typeRef: TypeReference<List<@JvmSuppressWildcards BaseAgendaRowInfo>>
) : FlowCollector<String> {

    /** Parse JSON */
    override suspend fun emit(value: String) {
        // A parse failure propagates out of emit, so the downstream collector receives nothing for
        // that string.
        val parsed = parse(value)
        collector.emit(parsed)
    }

    private fun parse(json: String): List<@JvmSuppressWildcards BaseAgendaRowInfo> {
        return EventRepository.objectMapper().readValue(json, typeRef)
    }

}
