/*
 * Sends a GET through fetchAndStore with no headers. Any Exception is reported, not thrown, so the
 * caller never sees the failure.
 */
package com.prirero.android.bottombar

import common.ErrorReporter
import o.EventRepository

suspend fun EventRepository.getRequest(
        path: String,
        params: Map<String, Any>,
        useCache: Boolean
) {
    try {
        fetchAndStore("GET", path, params, emptyMap(), useCache)
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
