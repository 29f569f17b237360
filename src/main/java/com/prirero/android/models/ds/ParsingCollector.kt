/*
 * Decodes each incoming string into T with typeRef and forwards it downstream.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

class ParsingCollector<T>(private val downstream: FlowCollector<T>, private val typeRef: TypeReference<T>) : FlowCollector<String> {
  override suspend fun emit(value: String) {
    // Malformed text makes readValue throw, which ends the upstream collection.
    val parsed = EventRepository.objectMapper().readValue(value, typeRef)
    downstream.emit(parsed)
  }
}
