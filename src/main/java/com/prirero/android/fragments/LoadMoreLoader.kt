package com.prirero.android.fragments

import common.ErrorReporter
import o.EventRepository

internal class LoadMoreLoader(
    private val property: EventRepository,
    private val url: String,
    private val map: Map<String, String>,
    private val flag: Boolean
) {
    /**
     * Same as the block loader but with string-only headers; the response is discarded and
     * exceptions are logged, not rethrown.
     */
    suspend fun load() {
        try {
            // The third parameter keeps its default value.
            property.fetchAndStore(
                method = "GET",
                endpoint = url,
                headers = map,
                cache = flag
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
