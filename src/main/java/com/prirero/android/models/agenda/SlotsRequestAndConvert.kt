/*
 * Links a single network fetch to a single emission: the repository result is mapped to the list
 * type by the shared object mapper, then handed to the collector.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

class SlotsRequestAndConvert(
    private val apiClient: EventRepository,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<List<@JvmSuppressWildcards BaseAgendaRowInfo>>
) {
    /**
     * Fetches the endpoint with a GET request and converts the response into agenda rows.
     */
    suspend operator fun invoke(collector: FlowCollector<List<BaseAgendaRowInfo>>) {
        // There is no exception handling here, so a failed fetch propagates to the caller and
        // nothing is emitted.
        val response = apiClient.fetchAndStore("GET", endpoint, headers = additionalHeaders, cache = cache)

        val rows = EventRepository.objectMapper().convertValue(response, typeRef)
        collector.emit(rows)
    }
}
