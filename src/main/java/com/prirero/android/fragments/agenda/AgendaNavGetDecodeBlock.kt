/*
 * Fetches the endpoint with GET via fetchAndStore, sending null headers as an empty map, converts
 * the response to CalendarInfo with Jackson's convertValue and emits that one value.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

class AgendaNavGetDecodeBlock(
    val client: EventRepository,
    val endpoint: String,
    val additionalHeaders: MutableMap<String, String>?,
    val cache: Boolean,
    val typeRef: TypeReference<CalendarInfo>
) {
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        val response = client.fetchAndStore(
            method = "GET",
            endpoint = endpoint,
            headers = additionalHeaders ?: emptyMap(),
            cache = cache
        )
        // Neither the fetch nor the conversion is wrapped in a try, so a failure in either reaches
        // the caller and nothing is emitted.
        EventRepository.objectMapper().convertValue(response, typeRef).also { collector.emit(it) }
    }
}
