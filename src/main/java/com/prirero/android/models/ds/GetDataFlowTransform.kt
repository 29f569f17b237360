package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.take

@PublishedApi
internal class GetDataFlowTransform(
    private val repository: EventRepository,
    private val endpoint: String
) {
    // Called with the upstream error; the error itself is not used, the value is loaded again and emitted.
    suspend operator fun invoke(collector: FlowCollector<Any?>, e: Throwable) {
        // Without a session identifier the request gets an empty string rather than being skipped.
        val appEidPid = if (repository.hasActiveEvent()) repository.activeEvent.appEIDPID else ""
        val typeRef = object : TypeReference<Any?>() {}

        val source = repository.database.prireRoDao().cachedResponse(endpoint, 0, appEidPid).take(1)
        val result = (
            source
                .mapNotNull { it?.responseText() }
                .map { EventRepository.objectMapper().readValue(it, typeRef) }
                .flowOn(repository.dispatcher)
        ).firstOrNull()

        // A single value is emitted: the stored response, or null when none is stored.
        collector.emit(result)
    }
}
