package com.prirero.android.bottombar

import common.ErrorReporter
import common.HttpClient

suspend fun HttpClient.getRequest(
        path: String,
        params: Map<String, Any>,
        useCache: Boolean
) {
    // Errors are logged, not rethrown, and the response is not returned.
    try {
        request(method = "GET", path = path, params = params, useCache = useCache)
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
