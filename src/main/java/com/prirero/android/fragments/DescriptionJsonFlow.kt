package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import shared.ValueCollector
import shared.ValueFlow

internal class DescriptionJsonFlow(private val source: ValueFlow<List<BlockInfo<*, *>>>, private val reference: TypeReference<*>) :
  ValueFlow<List<BlockInfo<*, *>>> {
  /**
   * Wraps the collector so each raw JSON string from source is parsed with reference first.
   */
  override suspend fun collect(collector: ValueCollector) =
    source.collect(DescriptionJsonEmitter(collector, reference))
}
