/*
 * Triggers a repository GET that fetches and stores the endpoint's response, and reports any
 * exception instead of rethrowing it.
 */
package com.prirero.android.models.block

import o.EventRepository
import common.ErrorReporter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Issues a GET request for the endpoint and reports any failure
 */
internal class SliderBlockRequestLoader(
    private val repository: EventRepository,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean
) {
    suspend operator fun invoke(collector: FlowCollector<List<BlockInfo<*, *>>>) {
        try {
            repository.fetchAndStore("GET", endpoint, headers = additionalHeaders, cache = cache)
        } catch (e: Exception) {
            // The error is reported and then swallowed, so the caller continues as if the request
            // had succeeded.
            ErrorReporter.report(e)
        }
    }
}
