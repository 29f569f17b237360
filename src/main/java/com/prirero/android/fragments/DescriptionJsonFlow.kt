/*
 * Wraps a source flow so each collection passes its values through DescriptionJsonEmitter, which
 * parses them as JSON before the caller's collector receives them.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DescriptionJsonFlow(private val source: Flow<List<BlockInfo<*, *>>>, private val reference: TypeReference<*>) :
  Flow<List<BlockInfo<*, *>>> {
  override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) =
    source.collect(DescriptionJsonEmitter(collector as FlowCollector<Any?>, reference))
}
