/*
 * Sends a POST through fetchAndStore only for its side effect: the result is discarded, and
 * nothing is ever emitted to the collector.
 */
package com.prirero.android.models.ds

import o.EventRepository
import common.ErrorReporter
import kotlinx.coroutines.flow.FlowCollector

internal class PostDataFlowSuspendPost(
    private val repository: EventRepository,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any?>,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean
) {
    suspend operator fun invoke(collector: FlowCollector<*>) {
        try {
            repository.fetchAndStore("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache)
        } catch (e: Exception) {
            // Exceptions are reported and swallowed, so invoke returns normally and the calling
            // flow keeps running.
            ErrorReporter.report(e)
        }
    }
}
