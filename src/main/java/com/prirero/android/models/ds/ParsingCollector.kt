package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import core.ApiClient
import core.Collector

class ParsingCollector<T>(private val downstream: Collector<T>, private val typeRef: TypeReference<T>) : Collector<String> {
  override suspend fun emit(value: String) {
    // Each string is parsed with the shared mapper; invalid input throws here.
    val parsed = ApiClient.objectMapper().readValue(value, typeRef)
    downstream.emit(parsed)
  }
}
