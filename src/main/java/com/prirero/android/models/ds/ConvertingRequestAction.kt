/*
 * Runs one GET with the given headers and cache flag, converts the response to T and emits that
 * single value.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

class ConvertingRequestAction<T>(private val api: EventRepository, private val endpoint: String, private val additionalHeaders: Map<String, String>, private val cache: Boolean, private val typeRef: TypeReference<T>) : suspend (FlowCollector<T>) -> Unit {
  override suspend fun invoke(collector: FlowCollector<T>) {
    val resp = api.fetchAndStore("GET", endpoint, headers = additionalHeaders, cache = cache)
    // convertValue maps the response object to T rather than parsing text.
    val value = EventRepository.objectMapper().convertValue(resp, typeRef)
    collector.emit(value)
  }
}
