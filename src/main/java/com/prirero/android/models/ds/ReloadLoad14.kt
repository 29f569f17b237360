package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import o.FlowAdapters
import o.RemoteClient

/**
 * Emits the cached response stored for the endpoint and request body.
 */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class ReloadLoad14(private val client: RemoteClient, private val endpoint: String, private val bodyWithRequiredParams: Map<*, *>) : Flow<Any?> {
	suspend override fun collect(collector: FlowCollector<Any?>) {
		// Equal bodies give one key whatever their entry order; different bodies can share a hash.
		val cacheKey: Int = bodyWithRequiredParams.hashCode()
		val appEidPid: String = if (client.hasAppId()) client.write().appEIDPID else ""
		val typeRef = object : TypeReference<Any>() {
		}
		// Null rows are skipped, so first() waits for a stored entry and throws if none arrives;
		// lookup and parsing run on client.context().
		val cached: Any = FlowAdapters.toFlow(client.database().responseDao().api(endpoint, cacheKey, appEidPid))
			.mapNotNull { it?.write() }
			.map { RemoteClient.objectMapper().readValue(it, typeRef) }
			.flowOn(client.context())
			.first()
		collector.emit(value = cached)
	}
}
