/*
 * Sends a GET to url through fetchAndStore with the given headers and cache flag, and reports any
 * Exception to ErrorReporter.
 */
package com.prirero.android.fragments

import common.ErrorReporter
import o.EventRepository

internal class LoadBlocksLoader(
    private val repository: EventRepository,
    private val url: String,
    private val headers: Map<String, Any>,
    private val cache: Boolean
) {
    suspend fun load() {
        // Failures are caught here, so load returns normally even when the request fails.
        try {
            // The third parameter keeps its default value.
            repository.fetchAndStore(
                method = "GET",
                endpoint = url,
                headers = headers as Map<String, String>,
                cache = cache
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
