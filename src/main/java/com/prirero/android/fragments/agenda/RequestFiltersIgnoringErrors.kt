package com.prirero.android.fragments.agenda

import common.ErrorReporter
import core.EventDataSource

/**
 * Request filters from the server, reporting any error instead of throwing it.
 */
private suspend fun EventDataSource.requestFiltersIgnoringErrors(
    endpoint: String, additionalHeaders: Map<String, Any?>, cache: Boolean
) {
    try {
        // The response is discarded, so callers cannot tell success from a reported failure.
        request("GET", endpoint, additionalHeaders = additionalHeaders, cache = cache)
    } catch (ignore: Exception) {
        ErrorReporter.report(ignore)
    }
}
