/*
 * Parses each incoming JSON string with the shared object mapper into a list of agenda rows and
 * forwards it. Parse errors propagate out of emit to the upstream flow.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

class StringToTypedCollector(
  private val collector: FlowCollector<List<BaseAgendaRowInfo>>,
  private val typeRef: TypeReference<List<BaseAgendaRowInfo>>
) : FlowCollector<String> {
  override suspend fun emit(cachedData: String) {
    val reference =
      EventRepository.objectMapper().readValue<List<BaseAgendaRowInfo>>(cachedData, typeRef)
    collector.emit(reference)
  }
}
