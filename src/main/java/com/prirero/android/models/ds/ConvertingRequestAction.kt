package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import core.ApiClient
import core.Collector

class ConvertingRequestAction<T>(private val api: ApiClient, private val endpoint: String, private val additionalHeaders: Map<String, String>, private val cache: Boolean, private val typeRef: TypeReference<T>) : suspend Collector<T>.() -> Unit {
  /**
   * Emits exactly one value per call; request and conversion errors propagate uncaught.
   */
  override suspend fun invoke(p1: Collector<T>) {
    val resp = api.request("GET", endpoint, headers = additionalHeaders, cache = cache)
    val value = ApiClient.objectMapper().convertValue(resp, typeRef)
    p1.emit(value)
  }
}
