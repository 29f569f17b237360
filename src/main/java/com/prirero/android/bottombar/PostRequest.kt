/*
 * Sends a POST through fetchAndStore with every header value turned to text, so 5 becomes "5".
 * Exceptions are reported, not thrown.
 */
package com.prirero.android.bottombar

import common.ErrorReporter
import o.EventRepository

suspend fun EventRepository.postRequest(
        path: String,
        headers: Map<String, Any>,
        params: Map<String, Any>,
        useCache: Boolean
) {
    try {
        fetchAndStore("POST", path, params, headers.mapValues { it.value.toString() }, useCache)
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
