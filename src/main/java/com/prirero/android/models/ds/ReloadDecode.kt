/*
 * Issues a GET through the repository, converts the raw result to typeRef's type with the shared
 * object mapper, and emits it to the collector.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

@Suppress("UNCHECKED_CAST")
private suspend fun <T : Any?> reloadDecode(
    client: EventRepository,
    endpoint: String,
    additionalHeaders: Map<String, String>,
    cache: Boolean,
    typeRef: TypeReference<out Any?>,
    collector: FlowCollector<T>
): Unit {
    // A null response passes through convertValue and is emitted as null.
    val raw = client.fetchAndStore("GET", endpoint, headers = additionalHeaders, cache = cache)
    val value = EventRepository.objectMapper().convertValue(raw, typeRef)
    // T is erased, so this cast never fails here.
    collector.emit(value as T)
}
