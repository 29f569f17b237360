package com.prirero.android.models.ds

import common.ApiDataSource
import common.ErrorReporter
import kotlinx.coroutines.flow.FlowCollector

internal class PostDataFlowSuspendPost(
    private val loader: ApiDataSource,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any?>,
    private val additionalHeaders: Map<String, Any?>,
    private val cache: Boolean
) {
    /**
     * Nothing is ever emitted; the response is discarded and any exception is reported and
     * swallowed, so the flow completes empty.
     */
    suspend operator fun invoke(collector: FlowCollector<*>) {
        try {
            loader.request("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
