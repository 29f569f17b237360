package com.prirero.android.fragments

import common.ApiClient
import common.ErrorReporter

internal class LoadBlocksLoader(
    private val property: ApiClient,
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
