/*
 * Sends the same kind of POST, converts the returned payload into CalendarInfo with the
 * repository's mapper, and emits one value.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

class AgendaNavPostDecodeBlock(private val apiClient: EventRepository, private val endpoint: String, private val bodyWithRequiredParams: Map<String, Any>, private val additionalHeaders: Map<String, String>, private val cache: Boolean, private val typeRef: TypeReference<CalendarInfo>) {
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        val payload = apiClient.fetchAndStore("POST", endpoint = endpoint, params = bodyWithRequiredParams, headers = additionalHeaders, cache = cache)
        // convertValue rebinds an in-memory object rather than parsing text; request or conversion
        // failures propagate uncaught.
        val decoded = EventRepository.objectMapper().convertValue(payload, typeRef)
        collector.emit(decoded)
    }

    }
