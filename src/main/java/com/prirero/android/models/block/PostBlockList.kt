package com.prirero.android.models.block

import o.EventRepository
import o.ErrorHandler

suspend fun EventRepository.postBlockList(
    endpoint: String,
    bodyWithRequiredParams: Map<*, *>?,
    additionalHeaders: Map<String, String>,
    cache: Boolean
) {
    // The request's result is dropped; any Exception raised is handed to ErrorHandler.readValue.
    try {
        writeValue("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache)
    } catch (e: Exception) {
        ErrorHandler.readValue(e)
    }
}
