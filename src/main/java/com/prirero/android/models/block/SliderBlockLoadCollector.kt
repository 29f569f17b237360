/*
 * Turns each JSON string from the source flow into a list of block info objects, using the shared
 * object mapper and the given type reference, and passes that list downstream.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

class SliderBlockLoadCollector(
  private val collector: FlowCollector<List<BlockInfo<*, *>>>,
  private val typeRef: TypeReference<List<BlockInfo<*, *>>>
) : FlowCollector<String?> {
  override suspend fun emit(value: String?) {
    val entity: List<BlockInfo<*, *>> = EventRepository.objectMapper().readValue(value, typeRef)
    collector.emit(entity)
  }
}
