/*
 * Presents a flow of JSON strings as a flow of block lists; nothing runs until collection starts.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts textual values to block lists
 */
internal class TypedBlockFlow(
    private val source: Flow<String>,
    private val typeRef: TypeReference<List<BlockInfo<*, *>>>
) : Flow<List<BlockInfo<*, *>>> {
    override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) {
        // Each collect call wraps the downstream collector anew and collects the source once.
        source.collect(TextDecodingCollector(collector, typeRef))
    }
}
