package com.prirero.android.fragments

import common.ApiClient
import common.ErrorReporter

internal class LoadMoreSender(
    private val property: ApiClient,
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
            property.send(
                verb = "POST",
                url = url,
                params = map,
                headers = map1,
                skipEncoding = flag
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
