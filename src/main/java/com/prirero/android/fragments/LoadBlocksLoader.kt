package com.prirero.android.fragments

import common.ErrorReporter
import o.EventRepository

internal class LoadBlocksLoader(
    private val property: EventRepository,
    private val url: String,
    private val map: Map<String, Any>,
    private val flag: Boolean
) {
    /**
     * The response is discarded; any Exception from the request is logged, not rethrown, so load()
     * returns normally after a failure.
     */
    suspend fun load() {
        try {
            // The third parameter keeps its default value.
            property.fetchAndStore(
                method = "GET",
                endpoint = url,
                headers = map as Map<String, String>,
                cache = flag
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
