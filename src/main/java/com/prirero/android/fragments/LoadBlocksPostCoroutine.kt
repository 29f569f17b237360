/*
 * Issues a POST through EventRepository.fetchAndStore with the stored url, query, headers and
 * cache flag.
 */
package com.prirero.android.fragments

import common.ErrorReporter
import o.EventRepository

internal class LoadBlocksPostCoroutine(
    private val client: EventRepository,
    private val url: String,
    private val headers: Map<String, String>,
    private val query: Map<String, String?>,
    private val cache: Boolean
) {

    suspend fun run() {
        try {
            client.fetchAndStore("POST", url, query, headers, cache)
        } catch (exc: Exception) {
            ErrorReporter.report(exc)
        }
    }
}
