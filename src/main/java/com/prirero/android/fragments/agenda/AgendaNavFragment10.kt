package com.prirero.android.fragments.agenda

import com.prirero.android.models.agenda.CalendarInfo
import o.EventRepository
import shared.Collector
import shared.Errors

class AgendaNavFragment10(
    val client: EventRepository,
    val endpoint: String,
    val additionalHeaders: MutableMap<String, String>?,
    val cache: Boolean
) {
    /**
     * The collector receives nothing here, and no failure reaches the caller.
     */
    suspend operator fun invoke(collector: Collector<CalendarInfo>) {
        try {
            client.request(
                method = "GET",
                endpoint = endpoint,
                additionalHeaders = additionalHeaders,
                cache = cache
            )
        } catch (e: Exception) {
            // Exceptions are reported and swallowed, so invoke always returns normally.
            Errors.report(e)
        }
    }
}
