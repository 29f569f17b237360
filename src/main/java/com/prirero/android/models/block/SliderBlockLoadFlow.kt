/*
 * Exposes a flow of raw JSON strings as a flow of block lists. Each collection collects the source
 * again and parses each string.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SliderBlockLoadFlow(
  private val source: Flow<String?>,
  private val typeRef: TypeReference<List<BlockInfo<*, *>>>
) : Flow<List<BlockInfo<*, *>>> {
  override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) {
    source.collect(
      SliderBlockLoadCollector(collector, typeRef)
    )
  }
}
