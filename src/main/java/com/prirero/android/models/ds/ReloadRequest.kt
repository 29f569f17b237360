/*
 * Sends a GET through the repository and discards the result; any Exception is reported instead of
 * reaching the caller.
 */
package com.prirero.android.models.ds

import o.EventRepository
import common.ErrorReporter

private suspend fun reloadRequest(client: EventRepository, endpoint: String, additionalHeaders: Map<String, String>, cache: Boolean): Unit {
    try {
        client.fetchAndStore("GET", endpoint, headers = additionalHeaders, cache = cache)
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
