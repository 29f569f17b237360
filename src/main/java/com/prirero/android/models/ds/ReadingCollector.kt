package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import core.ApiClient
import core.Collector

class ReadingCollector<T>(private val downstream: Collector<T>, private val typeRef: TypeReference<T>) : Collector<String> {
  override suspend fun emit(value: String) {
    // One parsed value is emitted per input string; parse failures propagate uncaught.
    val parsed = ApiClient.objectMapper().readValue(value, typeRef)
    downstream.emit(parsed)
  }
}
