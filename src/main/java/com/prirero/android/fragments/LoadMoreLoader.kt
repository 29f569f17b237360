/*
 * Sends a GET to url through fetchAndStore with the headers and cache flag. Any Exception goes to
 * ErrorReporter, and load still returns normally.
 */
package com.prirero.android.fragments

import common.ErrorReporter
import o.EventRepository

internal class LoadMoreLoader(
    private val repository: EventRepository,
    private val url: String,
    private val headers: Map<String, String>,
    private val cache: Boolean
) {
    suspend fun load() {
        try {
            // The third parameter keeps its default value.
            repository.fetchAndStore(
                method = "GET",
                endpoint = url,
                headers = headers,
                cache = cache
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
