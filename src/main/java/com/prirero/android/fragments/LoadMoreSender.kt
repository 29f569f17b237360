package com.prirero.android.fragments

import common.ErrorReporter
import o.EventRepository

internal class LoadMoreSender(
    private val property: EventRepository,
    private val url: String,
    private val map: Map<String, Any>,
    private val map1: Map<String, String>,
    private val flag: Boolean
) {
    /**
     * The result of the POST is dropped; any Exception is logged instead of rethrown, so send()
     * completes either way.
     */
    suspend fun send() {
        try {
            property.fetchAndStore(
                method = "POST",
                endpoint = url,
                params = map,
                headers = map1,
                cache = flag
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
