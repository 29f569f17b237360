package com.prirero.android.fragments.agenda

import common.ErrorReporter
import o.EventRepository

/**
 * Request filters from the server, reporting any error instead of throwing it.
 */
private suspend fun EventRepository.requestFiltersIgnoringErrors(
    endpoint: String, additionalHeaders: Map<String, String>, cache: Boolean
) {
    try {
        // The response is discarded, so callers cannot tell success from a reported failure.
        fetchAndStore("GET", endpoint, headers = additionalHeaders, cache = cache)
    } catch (ignore: Exception) {
        ErrorReporter.report(ignore)
    }
}
