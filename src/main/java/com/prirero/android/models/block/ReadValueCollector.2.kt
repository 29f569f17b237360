package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

/// Decodes incoming raw [String]s into [BlockInfo]s.
class ReadValueCollector(
  private val collector: FlowCollector<List<BlockInfo<*, *>>>,
  private val typeRef: TypeReference<List<BlockInfo<*, *>>>
) : FlowCollector<Any?> {
  /**
   * Non-String values throw ClassCastException; a failed parse throws from emit and ends the
   * collection.
   */
  override suspend fun emit(value: Any?) {
    collector.emit(EventRepository.objectMapper().readValue(value as String, typeRef))
  }
}
