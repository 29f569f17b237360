/*
 * Sends a POST through the repository, converts the result with the shared object mapper into a
 * list of agenda rows, and emits that list to the given collector.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

class SlotsPostAndConvert(
  private val repository: EventRepository,
  private val endpoint: String,
  private val bodyWithRequiredParams: Map<String, Any>,
  private val additionalHeaders: Map<String, String>,
  private val cache: Boolean,
  private val typeRef: TypeReference<List<BaseAgendaRowInfo>>,
) {
  suspend operator fun invoke(collector: FlowCollector<List<BaseAgendaRowInfo>>) {
    val json = repository.fetchAndStore(
      "POST",
      endpoint,
      bodyWithRequiredParams,
      additionalHeaders,
      cache
    )

    // Nothing here catches exceptions, so a failed fetch or conversion reaches the caller.
    val value = EventRepository.objectMapper().convertValue<List<BaseAgendaRowInfo>>(json, typeRef)

    collector.emit(value)
  }
}
