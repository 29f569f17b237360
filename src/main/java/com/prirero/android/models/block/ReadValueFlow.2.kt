package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/// Decodes incoming raw [String]s into [BlockInfo].
class ReadValueFlow(
  private val upstream: Flow<Any?>,
  private val typeRef: TypeReference<List<BlockInfo<*, *>>>
) : Flow<List<BlockInfo<*, *>>> {
  override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) {
    // A fresh ReadValueCollector per collect means concurrent collectors share no decoding state.
    upstream.collect(ReadValueCollector(collector, typeRef))
  }
}
