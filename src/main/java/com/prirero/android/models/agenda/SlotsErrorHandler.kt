/*
 * Handles a failed slot load by reading the cached response stored for the endpoint and emitting
 * it as agenda rows. Only the first cached value is taken, decoded through SlotsFlow with
 * SlotsTypeReference on the repository's dispatcher. The cause is never inspected.
 */
package com.prirero.android.models.agenda

import kotlinx.coroutines.flow.take
import o.BinaryStringFlow
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

class SlotsErrorHandler(
    private val repository: EventRepository,
    private val endpoint: String
) {
    suspend operator fun invoke(collector: FlowCollector<List<BaseAgendaRowInfo>>, cause: Throwable) {
        // A logged-out user gets an empty app EID/PID, and the stored response is still looked up.
        val appEidPid = if (repository.hasActiveEvent()) repository.activeEvent.appEIDPID else ""
        val flow = SlotsFlow(
            BinaryStringFlow(
                repository.database.prireRoDao().cachedResponse(
                    endpoint,
                    0,
                    appEidPid
                ).take(1)
            ),
            SlotsTypeReference()
        ).flowOn(repository.dispatcher)
        // first() throws NoSuchElementException if no cached value is emitted, so nothing reaches
        // the collector.
        val result = flow.first()
        collector.emit(result)
    }
}
