package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.take
import o.EventRepository

/**
 * Emits the cached response stored for the endpoint and request body.
 */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class ReloadLoad14(private val client: EventRepository, private val endpoint: String, private val bodyWithRequiredParams: Map<*, *>) : Flow<Any?> {
	suspend override fun collect(collector: FlowCollector<Any?>) {
		// Equal bodies give one key whatever their entry order; different bodies can share a hash.
		val cacheKey: Int = bodyWithRequiredParams.hashCode()
		val appEidPid: String = if (client.hasActiveEvent()) client.activeEvent.appEIDPID else ""
		val typeRef = object : TypeReference<Any>() {
		}
		// The stored row is read once; with none stored, first() throws. Lookup and parsing run on
		// client.dispatcher.
		val cached: Any = client.database.prireRoDao().cachedResponse(endpoint, cacheKey, appEidPid).take(1)
			.mapNotNull { it?.responseText() }
			.map { EventRepository.objectMapper().readValue(it, typeRef) }
			.flowOn(client.dispatcher)
			.first()
		collector.emit(value = cached)
	}
}
