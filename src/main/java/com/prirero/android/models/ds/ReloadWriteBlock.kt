/*
 * Runs a POST fetch-and-store through the repository with the given body, headers and cache flag,
 * and emits nothing to the collector.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.flow.FlowCollector
import common.ErrorReporter
import o.EventRepository

class ReloadWriteBlock(private val api: EventRepository, private val endpoint: String, private val bodyWithRequiredParams: MutableMap<String, String>,
                       private val additionalHeaders: MutableMap<String, String>, private val cache: Boolean) {

    suspend fun invoke(collector: FlowCollector<Any?>) {
        try {
            // Only Exception is caught, so other Throwables from this call still reach the caller.
            api.fetchAndStore("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache)
        } catch (e: Exception) {
            // Errors are only logged, not rethrown
            ErrorReporter.report(e)
        }
    }
}
