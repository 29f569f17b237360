/*
 * Turns each raw response string into a list of agenda rows using the repository's object mapper
 * and passes that list on to the downstream collector; SlotRowsLoadFlow wraps each of its
 * collectors in this.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

internal class SlotRowsLoadCollector(
    private val collector: FlowCollector<List<BaseAgendaRowInfo>>,
    private val typeRef: TypeReference<List<BaseAgendaRowInfo>>)
    : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val strResponse = value as String?
        val result = EventRepository.objectMapper().readValue<List<BaseAgendaRowInfo>>(strResponse, typeRef)
        collector.emit(result)
    }
}
