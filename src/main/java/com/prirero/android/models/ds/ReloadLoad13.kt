/*
 * Cold flow that, on each collection, posts the body and headers to the endpoint through
 * client.fetchAndStore, converts the String result to typeRef with the shared object mapper, and
 * emits it as its single value.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class ReloadLoad13(
	private val client: EventRepository,
	private val endpoint: String,
	private val bodyWithRequiredParams: Map<String, Any?>,
	private val additionalHeaders: Map<String, String>,
	private val cache: Boolean,
	private val typeRef: TypeReference<Any>
) : Flow<Any?> {
	suspend override fun collect(collector: FlowCollector<Any?>) {
		// A non-String or null result makes this cast throw before anything is emitted.
		val response: String = client.fetchAndStore("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache) as String
		val converted: Any = EventRepository.objectMapper().convertValue(response, typeRef)
		collector.emit(value = converted)
	}
}
