package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import core.EventDataSource
import core.FlowCallAdapter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import o.IconCompatParcelizer

/**
 * Hit the network via the client's service interface and decode the result.
 */
private suspend fun FlowCollector<List<FilterCategory>>.loadFiltersFromDsFailure(
    property: EventDataSource, endpoint: String, bodyWithRequiredParams: Map<String, String?>, cause: Throwable
) {
    // Maps with equal entries give the same hash code, so identical request bodies pass the same
    // value.
    val __cache = bodyWithRequiredParams.hashCode()
    // Falls back to an empty string when there is no active event.
    val uriParams = property.activeEvent?.appEIDPID ?: ""
    // The anonymous subclass keeps the generic list type for Jackson.
    val typeRef = object : TypeReference<List<FilterCategory>>() {}
    DecodedFiltersFlow(toBodyFlow(FlowCallAdapter.toFlow(property.client.service().fetchFilters(endpoint, __cache,
        uriParams))), typeRef)
        .flowOn(property.dispatcher)
        .run {
            emit(IconCompatParcelizer())
        }
}
