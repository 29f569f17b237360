package com.prirero.android.fragments

import common.ApiClient
import common.ErrorReporter

internal class LoadMoreLoader(
    private val property: ApiClient,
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
            property.request(
                method = "GET",
                url = url,
                headers = map,
                shouldSign = flag
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
