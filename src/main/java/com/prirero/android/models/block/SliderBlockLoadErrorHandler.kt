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
  private val property: EventRepository,
  private val endpoint: String
) : suspend (FlowCollector<List<BlockInfo<*, *>>>, Throwable) -> Unit {
  override suspend fun invoke(collector: FlowCollector<List<BlockInfo<*, *>>>, e: Throwable) {
    // Unauthenticated users fetch without a PID; the session is only read when authenticated.
    val pid = if (property.hasActiveEvent()) property.activeEvent.appEIDPID else ""
    val typeRef = SliderBlockLoadType()
    // The fetch and the parsing run on the loader's dispatcher through flowOn, not on the
    // collector's context.
    val updatedCollector = SliderBlockLoadFlow(
      BinaryTextFlow(
        property
          .database.prireRoDao()
          .cachedResponse(endpoint, 0, pid)
          .take(1)
      ),
      typeRef
    ).flowOn(property.dispatcher)
    collector.emit(updatedCollector.first())
  }
}
