package com.prirero.android.bottombar

import common.ErrorReporter
import common.HttpClient

suspend fun HttpClient.postRequest(
        path: String,
        headers: Map<String, Any>,
        params: Map<String, Any>,
        useCache: Boolean
) {
    // Any exception is logged and swallowed. The response is discarded, so callers cannot tell
    // success from failure.
    try {
        request(method = "POST", path = path, headers = headers, params = params, useCache = useCache)
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
