/*
 * Runs a GET through EventRepository.fetchAndStore for the endpoint, sending a null header map as
 * empty; the returned value is not used and nothing is emitted.
 */
package com.prirero.android.fragments.agenda

import com.prirero.android.models.agenda.CalendarInfo
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector
import common.ErrorReporter

class AgendaNavGetBlock(
    val client: EventRepository,
    val endpoint: String,
    val additionalHeaders: MutableMap<String, String>?,
    val cache: Boolean
) {
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        try {
            client.fetchAndStore(
                method = "GET",
                endpoint = endpoint,
                headers = additionalHeaders ?: emptyMap(),
                cache = cache
            )
        } catch (e: Exception) {
            // Any Exception is reported and then swallowed, so invoke returns normally and the
            // caller sees no failure.
            ErrorReporter.report(e)
        }
    }
}
