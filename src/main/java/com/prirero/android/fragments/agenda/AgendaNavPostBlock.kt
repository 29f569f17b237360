/*
 * Sends a POST through EventRepository.fetchAndStore with the given endpoint, body, headers and
 * cache flag, and does not keep the returned payload.
 */
package com.prirero.android.fragments.agenda

import com.prirero.android.models.agenda.CalendarInfo
import o.EventRepository
import common.ErrorReporter
import kotlinx.coroutines.flow.FlowCollector

class AgendaNavPostBlock(private val apiClient: EventRepository, private val endpoint: String, private val bodyWithRequiredParams: Map<String, Any>, private val additionalHeaders: Map<String, String>, private val cache: Boolean) {
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        // Failures of the request are only logged, never rethrown
        try {
            apiClient.fetchAndStore("POST", endpoint = endpoint, params = bodyWithRequiredParams, headers = additionalHeaders, cache = cache)
        } catch (error: Exception) {
            // Only Exception subclasses land here, so a Throwable that is not an Exception still
            // reaches the caller.
            ErrorReporter.report(error)
        }
    }

    }
