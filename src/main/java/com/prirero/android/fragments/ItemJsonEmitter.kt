/*
 * Parses each incoming JSON string into the TypeReference's type and emits the result to the
 * wrapped collector; non-String values throw ClassCastException.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

internal class ItemJsonEmitter(private val downstream: FlowCollector<Any?>, private val reference: TypeReference<*>) :
  FlowCollector<Any?> {
  override suspend fun emit(value: Any?) =
    downstream.emit(EventRepository.objectMapper().readValue(value as String, reference))
}
