/*
 * Wraps an upstream flow so that each value it emits is decoded into a block list by a
 * DecodingCollector built with the supplied type reference; nothing runs until collect is called.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BlockListFlow(
    private val upstream: Flow<Any?>,
    private val typeRef: TypeReference<List<BlockInfo<*, *>>>
) : Flow<List<BlockInfo<*, *>>> {
    override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) {
        upstream.collect(
            DecodingCollector(
                collector,
                typeRef
            )
        )
    }
}
