package com.prirero.android.models.agenda

import o._resync
import shared.ApiClient
import common.ErrorReporter

/** Performs a GET request on the endpoint; failures are reported. */
class SlotsRequest(
    private val apiClient: ApiClient,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean
) {

    suspend operator fun invoke(collector: _resync<List<BaseAgendaRowInfo>>) {
        // Any exception from the request is reported and swallowed, so the caller never sees a
        // failure.
        try {
            apiClient.request("GET", endpoint, headers = additionalHeaders, cache = cache)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
