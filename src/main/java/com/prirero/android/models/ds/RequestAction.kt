package com.prirero.android.models.ds

import core.ApiClient
import core.Collector
import core.ErrorHandler

class RequestAction(private val api: ApiClient, private val endpoint: String, private val additionalHeaders: Map<String, String>, private val cache: Boolean) : suspend Collector<String>.() -> Unit {
  /**
   * The collector never receives a value, so downstream sees only completion.
   */
  override suspend fun invoke(p1: Collector<String>) {
    // The response is not emitted; failures are reported instead of rethrown
    try {
      api.request("GET", endpoint, headers = additionalHeaders, cache = cache)
    } catch (e: Exception) {
      // Only Exception subclasses are reported; Errors still reach the caller.
      ErrorHandler.read(e)
    }
  }
}
