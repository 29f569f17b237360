/*
 * Sends one GET request through the repository and emits the result as filter categories.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

/**
 * Request the endpoint and emit the response converted to filter categories.
 */
private suspend fun FlowCollector<List<FilterCategory>>.emitFiltersFromRequest(
    repository: EventRepository,
    endpoint: String,
    headers: Map<String, String>,
    cache: Boolean,
    typeRef: TypeReference<List<FilterCategory>>
) {
    repository.fetchAndStore("GET", endpoint, headers = headers, cache = cache).run {
        // convertValue maps the returned object, not a JSON string, onto the list type; a
        // mismatched shape throws.
        EventRepository.objectMapper().convertValue(this, typeRef).run {
            emit(this)
        }
    }
}
