/*
 * Reads the cached response for this endpoint from the local database, decodes it and emits one
 * filter list.
 */
package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import o.BinaryStringFlow
import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

/**
 * Hit the network via the client's service interface and decode the result.
 */
private suspend fun FlowCollector<List<FilterCategory>>.loadFiltersFromDsFailure(
    repository: EventRepository, endpoint: String, bodyWithRequiredParams: Map<String, String?>, cause: Throwable
) {
    // The parameter map's hash is one key of the cached-row lookup.
    val paramsHash = bodyWithRequiredParams.hashCode()
    val uriParams = if (repository.hasActiveEvent()) repository.activeEvent.appEIDPID else ""
    // The anonymous subclass keeps the generic list type at runtime for Jackson.
    val typeRef = object : TypeReference<List<FilterCategory>>() {}
    DecodedFiltersFlow(BinaryStringFlow(repository.database.prireRoDao().cachedResponse(endpoint, paramsHash,
        uriParams).take(1)), typeRef)
        .flowOn(repository.dispatcher)
        .run {
            // first() throws if the flow ends without a value.
            emit(first())
        }
}
