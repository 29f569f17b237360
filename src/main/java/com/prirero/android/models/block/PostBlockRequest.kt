package com.prirero.android.models.block

import o.ApiClient
import common.ErrorReporter

internal suspend fun postBlockRequest(
    api: ApiClient,
    endpoint: String,
    bodyWithRequiredParams: Map<String, Any?>,
    additionalHeaders: Map<String, String>,
    cache: Boolean
) {
    // Fire-and-forget: any exception from the write is logged and not rethrown, and the response
    // is discarded.
    try {
        api.write(
            "POST",
            endpoint,
            bodyWithRequiredParams,
            additionalHeaders,
            cache
        )
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
