/*
 * Recovers from a failure by reading the cached response for this endpoint, keyed by the body's
 * hashCode and the active event's appEIDPID, and parsing it with Jackson on the repository
 * dispatcher.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import o.EventRepository
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.take

class LoadRecovery(private val api: EventRepository, private val endpoint: String, private val bodyWithRequiredParams: Map<String, Any?>) {

    suspend fun invoke(collector: FlowCollector<Any?>, e: Throwable) {
        val cacheKey = bodyWithRequiredParams.hashCode()
        val eidPid = if (api.hasActiveEvent()) api.activeEvent.appEIDPID else ""
        val typeRef = ReloadTypeRef1()
        val stringFlow = ReloadStringFlow(api.database.prireRoDao().cachedResponse(endpoint, cacheKey, eidPid).take(1))
        // take(1) keeps only the first cached value, and firstOrNull yields null when none
        // arrives, so null is then emitted.
        val stored = ReadValueFlow(stringFlow, typeRef).flowOn(api.dispatcher).firstOrNull()

        collector.emit(stored)
    }
}
