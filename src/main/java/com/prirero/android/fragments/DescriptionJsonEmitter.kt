package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import shared.ApiClient
import shared.ValueCollector

internal class DescriptionJsonEmitter(private val downstream: ValueCollector, private val reference: TypeReference<*>) :
  ValueCollector {
  /**
   * Non-String values throw at the cast, so upstream must emit raw JSON text.
   */
  override suspend fun emit(value: Any?) =
    downstream.emit(ApiClient.objectMapper().readValue(value as String, reference))
}
