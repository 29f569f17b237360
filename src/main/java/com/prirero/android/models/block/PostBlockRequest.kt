/*
 * Sends a POST through fetchAndStore only for its side effect and discards the response. Any
 * Exception is reported to ErrorReporter rather than rethrown, while other throwables still
 * propagate.
 */
package com.prirero.android.models.block

import o.EventRepository
import common.ErrorReporter

internal suspend fun postBlockRequest(
    api: EventRepository,
    endpoint: String,
    bodyWithRequiredParams: Map<String, Any?>,
    additionalHeaders: Map<String, String>,
    cache: Boolean
) {
    try {
        api.fetchAndStore(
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
