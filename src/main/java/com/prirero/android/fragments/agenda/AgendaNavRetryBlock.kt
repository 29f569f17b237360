/*
 * On failure, looks up the stored response for this endpoint, keyed by body hash and active event
 * tag, then decodes and emits it, or rethrows the original error.
 */
package com.prirero.android.fragments.agenda

import com.prirero.android.models.agenda.CalendarInfo
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.take

// Runs when the upstream flow fails: loads the calendar through the request API instead
class AgendaNavRetryBlock(private val apiClient: EventRepository, private val endpoint: String, private val bodyWithRequiredParams: Map<String, Any>) {
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>, error: Throwable) {
        // Map hashCode sums entry hashes, so maps holding equal entries give the same key whatever
        // their order.
        val key = bodyWithRequiredParams.hashCode()
        val eventTag = if (apiClient.hasActiveEvent()) {
            apiClient.activeEvent.appEIDPID
        } else {
            ""
        }
        val typeRef = AgendaNavTypeRef()
        // take(1) makes an observing database query finish after its first row.
        val source = apiClient.database.prireRoDao().cachedResponse(endpoint, key, eventTag).take(1)
        val mapped = AgendaNavMappedFlow(source)
        val decoded = AgendaNavDecodingFlow(mapped, typeRef)
        // The database read and the decoding run on the repository dispatcher; the emit below
        // stays in the caller's context.
        val switched = decoded.flowOn(apiClient.dispatcher)
        // An empty flow or a null row yields null here, and the upstream error is rethrown
        // instead.
        val collected = switched.firstOrNull() ?: throw error
        collector.emit(collected)
    }

    }
