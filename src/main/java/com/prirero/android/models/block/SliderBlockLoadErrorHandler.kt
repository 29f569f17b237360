/*
 * Acts as a flow error fallback. When loading fails, it reads the first cached response for the
 * endpoint and the active event's PID, parses it on the repository's dispatcher, and emits that
 * list to the same collector.
 */
package com.prirero.android.models.block

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.take
import o.EventRepository

/**
 * Loads the block list from [endpoint] and emits it to the collector.
 */
class SliderBlockLoadErrorHandler(
  private val repository: EventRepository,
  private val endpoint: String
) : suspend (FlowCollector<List<BlockInfo<*, *>>>, Throwable) -> Unit {
  override suspend fun invoke(collector: FlowCollector<List<BlockInfo<*, *>>>, e: Throwable) {
    // With no active event, the cache lookup falls back to an empty string.
    val pid = if (repository.hasActiveEvent()) repository.activeEvent.appEIDPID else ""
    val typeRef = SliderBlockLoadType()
    val flow = SliderBlockLoadFlow(
      BinaryTextFlow(
        repository
          .database.prireRoDao()
          .cachedResponse(endpoint, 0, pid)
          .take(1)
      ),
      typeRef
    ).flowOn(repository.dispatcher)
    // first() suspends until one list arrives and throws if the cached flow completes empty.
    collector.emit(flow.first())
  }
}
