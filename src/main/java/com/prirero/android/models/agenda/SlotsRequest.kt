/*
 * Issues a GET to the configured endpoint through the repository, passing the extra headers and
 * cache flag.
 */
package com.prirero.android.models.agenda

import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository
import common.ErrorReporter

/** Performs a GET request on the endpoint; failures are reported. */
class SlotsRequest(
    private val apiClient: EventRepository,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean
) {

    suspend operator fun invoke(collector: FlowCollector<List<BaseAgendaRowInfo>>) {
        try {
            apiClient.fetchAndStore("GET", endpoint, headers = additionalHeaders, cache = cache)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
