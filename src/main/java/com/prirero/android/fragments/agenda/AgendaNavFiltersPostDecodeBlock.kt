/*
 * Serves as a flow body: it sends a POST through fetchAndStore, converts the returned value into a
 * FilterCategory list with typeRef, and emits that one list.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

class AgendaNavFiltersPostDecodeBlock(private val apiClient: EventRepository,
                                     private val endpoint: String,
                                     private val bodyWithRequiredParams: Map<String, Any>,
                                     private val additionalHeaders: Map<String, String>,
                                     private val cache: Boolean,
                                     private val typeRef: TypeReference<List<FilterCategory>>) : suspend (FlowCollector<List<FilterCategory>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<FilterCategory>>) {
        // Exceptions are not caught here, so they reach whoever collects the flow.
        val it = apiClient.fetchAndStore("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache)
        // convertValue maps an in-memory object rather than reading JSON text.
        val filters = EventRepository.objectMapper().convertValue<List<FilterCategory>>(it, typeRef)
        collector.emit(filters)
    }
}
