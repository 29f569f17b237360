package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.RemoteClient

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class ReloadLoad13(
	private val client: RemoteClient,
	private val endpoint: String,
	private val bodyWithRequiredParams: Map<*, *>,
	private val additionalHeaders: Map<*, *>,
	private val cache: Boolean,
	private val typeRef: TypeReference<Any>
) : Flow<Any?> {
	suspend override fun collect(collector: FlowCollector<Any?>) {
		// Every collection sends a fresh POST with the cache flag, and a non-String result throws
		// before anything is emitted.
		val response: String = client.write("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache) as String
		val converted: Any = RemoteClient.objectMapper().convertValue(response, typeRef)
		collector.emit(value = converted)
	}
}
