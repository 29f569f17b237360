package com.prirero.android.fragments

import shared.ApiClient
import common.ErrorReporter

internal class LoadBlocksPostCoroutine(
    private val client: ApiClient,
    private val url: String,
    private val headers: Map<String, String>,
    private val query: Map<String, String?>,
    private val flag: Boolean
) {

    suspend fun run() {
        // Failures are reported, not rethrown, and the response is discarded, so callers learn
        // nothing of the outcome.
        try {
            client.request("POST", url, headers, query, flag)
        } catch (exc: Exception) {
            ErrorReporter.report(exc)
        }
    }
}
