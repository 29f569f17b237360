/*
 * Performs a single GET against the endpoint with the given headers and cache flag, as the body of
 * a string flow.
 */
package com.prirero.android.models.ds

import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector
import common.ErrorReporter

class RequestAction(private val api: EventRepository, private val endpoint: String, private val additionalHeaders: Map<String, String>, private val cache: Boolean) : suspend (FlowCollector<String>) -> Unit {
  override suspend fun invoke(collector: FlowCollector<String>) {
    // The response is not emitted; failures are reported instead of rethrown
    try {
      api.fetchAndStore("GET", endpoint, headers = additionalHeaders, cache = cache)
    } catch (e: Exception) {
      // After reporting, invoke returns normally, so the collector sees completion with no items
      // and no error.
      ErrorReporter.report(e)
    }
  }
}
