/*
 * Adapts a flow of JSON strings into a flow of block lists: collecting it collects upstream
 * through a BlocksParsingCollector that parses each string with reference.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BlocksParsingFlow(
    private val upstream: Flow<String>,
    private val reference: TypeReference<*>
) : Flow<List<BlockInfo<*, *>>> {
    override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) {
        // Each upstream string yields one downstream emission, whose type comes from reference.
        upstream.collect(BlocksParsingCollector(collector as FlowCollector<Any?>, reference))
    }
}
