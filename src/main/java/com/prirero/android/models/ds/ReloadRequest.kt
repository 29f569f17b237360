package com.prirero.android.models.ds

import o.ApiClient
import o.Logs

/**
 * Errors from the GET are logged and not rethrown, and the response is discarded.
 */
private suspend fun reloadRequest(client: ApiClient, endpoint: String, additionalHeaders: Map<String, String>?, cache: Boolean): Unit {
    try {
        client.request("GET", endpoint, headers = additionalHeaders, cache = cache)
    } catch (e: Exception) {
        Logs.read(e)
    }
}
