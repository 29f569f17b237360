/*
 * POSTs params and headers to url through fetchAndStore with the cache flag, and reports any
 * Exception to ErrorReporter instead of rethrowing it.
 */
package com.prirero.android.fragments

import common.ErrorReporter
import o.EventRepository

internal class LoadMoreSender(
    private val repository: EventRepository,
    private val url: String,
    private val params: Map<String, Any>,
    private val headers: Map<String, String>,
    private val cache: Boolean
) {
    suspend fun send() {
        try {
            // Unlike the GET loaders, this call passes params explicitly.
            repository.fetchAndStore(
                method = "POST",
                endpoint = url,
                params = params,
                headers = headers,
                cache = cache
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
