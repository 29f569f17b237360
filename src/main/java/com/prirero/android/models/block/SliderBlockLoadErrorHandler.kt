package com.prirero.android.models.block

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import o.AudioAttributesImplApi21Parcelizer
import shared.DataLoader

/**
 * Loads the block list from [endpoint] and emits it to the collector.
 */
class SliderBlockLoadErrorHandler(
  private val property: DataLoader,
  private val endpoint: String
) : suspend (FlowCollector<List<BlockInfo<*, *>>>, Throwable) -> Unit {
  override suspend fun invoke(collector: FlowCollector<List<BlockInfo<*, *>>>, e: Throwable) {
    // Unauthenticated users fetch without a PID; the session is only read when authenticated.
    val pid = if (property.isAuthenticated) property.session().appEIDPID else ""
    val typeRef = SliderBlockLoadType()
    // The fetch and the parsing run on the loader's dispatcher through flowOn, not on the
    // collector's context.
    val updatedCollector = SliderBlockLoadFlow(
      SliderBlockLoadSource(
        AudioAttributesImplApi21Parcelizer.RemoteActionCompatParcelizer(
          property
            .api()
            .client()
            .fetch(endpoint, 0, pid)
        )
      ),
      typeRef
    ).flowOn(property.dispatcher())
    collector.emit(AudioAttributesImplApi21Parcelizer.RemoteActionCompatParcelizer(updatedCollector))
  }
}
