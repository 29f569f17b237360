package com.prirero.android.models.block

import o.EventRepository
import common.ErrorReporter

suspend fun EventRepository.postBlockList(
    endpoint: String,
    bodyWithRequiredParams: Map<String, Any?>?,
    additionalHeaders: Map<String, String>,
    cache: Boolean
) {
    // The request's result is dropped; any Exception raised is handed to ErrorReporter.report.
    try {
        fetchAndStore("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache)
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
