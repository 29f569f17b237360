/*
 * Reads the cached response for the endpoint from the local DAO, keeps its first emission, parses
 * it through LazyBlockMapper on the repository dispatcher and emits the parsed value to the
 * caller's collector.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.take

// Fetches the endpoint, parses the response and emits the result to the collector.
class LazyBlockLoader(
    private val repository: EventRepository,
    private val endpoint: String,
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, e: Throwable) {
        val eid = if (repository.hasActiveEvent()) repository.activeEvent.appEIDPID else ""
        val typeRef: TypeReference<Any?> = LazyBlockTypeRef()

        // first() below suspends until this DAO flow emits once, and throws NoSuchElementException
        // if it ends empty.
        val source = repository.database.prireRoDao().cachedResponse(endpoint, 0, eid).take(1)
        LazyBlockMapper(LazyBlockTextFlow(source), typeRef).flowOn(repository.dispatcher)
            .let { flow -> flow.first() }
            .let { result -> collector.emit(result) }
    }
}
