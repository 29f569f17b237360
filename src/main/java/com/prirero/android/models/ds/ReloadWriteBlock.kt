package com.prirero.android.models.ds

import kotlinx.coroutines.flow.FlowCollector
import core.ErrorLogger
import core.RemoteApi

class ReloadWriteBlock(private val api: RemoteApi, private val endpoint: String, private val bodyWithRequiredParams: MutableMap<String, String>,
                       private val additionalHeaders: MutableMap<String, String>, private val cache: Boolean) {

    /**
     * The request result is discarded and nothing is emitted, so downstream only sees completion.
     */
    suspend fun invoke(collector: FlowCollector<Any?>) {
        try {
            api.sendRequest("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache)
        } catch (e: Exception) {
            // Errors are only logged, not rethrown
            ErrorLogger.log(e)
        }
    }
}
