package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import core.EventDataSource
import kotlinx.coroutines.flow.FlowCollector

/**
 * Request the endpoint and emit the response converted to filter categories.
 */
private suspend fun FlowCollector<List<FilterCategory>>.emitFiltersFromRequest(
    property: EventDataSource,
    endpoint: String,
    headers: Map<String, Any?>,
    cache: Boolean,
    typeRef: TypeReference<List<FilterCategory>>
) {
    // A failed request throws out to the collector here; nothing catches it.
    property.request("GET", endpoint, additionalHeaders = headers, cache = cache).run {
        // A response that doesn't match the list shape throws IllegalArgumentException.
        EventDataSource.objectMapper().convertValue(this, typeRef).run {
            emit(this)
        }
    }
}
