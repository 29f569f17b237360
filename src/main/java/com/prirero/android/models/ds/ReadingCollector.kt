/*
 * Parses each incoming string into T with typeRef and emits it downstream, the same steps as
 * ParsingCollector.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

class ReadingCollector<T>(private val downstream: FlowCollector<T>, private val typeRef: TypeReference<T>) : FlowCollector<String> {
  override suspend fun emit(value: String) {
    // Parse failures propagate out of emit.
    val parsed = EventRepository.objectMapper().readValue(value, typeRef)
    downstream.emit(parsed)
  }
}
