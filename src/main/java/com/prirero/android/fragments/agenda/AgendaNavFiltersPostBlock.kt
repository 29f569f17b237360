package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository
import common.ErrorReporter

class AgendaNavFiltersPostBlock(private val apiClient: EventRepository,
                                     private val endpoint: String,
                                     private val bodyWithRequiredParams: Map<String, Any>,
                                     private val additionalHeaders: Map<String, String>,
                                     private val cache: Boolean) : suspend (FlowCollector<List<FilterCategory>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<FilterCategory>>) {
        // The response is not emitted; only failures are logged.
        try {
            // Any exception from fetchAndStore is caught here, so collectors get an empty, normally
            // completing flow whether or not the POST succeeds.
            apiClient.fetchAndStore("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
