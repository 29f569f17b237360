package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import o._handleMappingException
import o._resync

internal class BlocksWriteFlow(
    private val upstream: _handleMappingException<String>,
    private val reference: TypeReference<*>
) : _handleMappingException<List<BlockInfo<*, *>>> {
    /**
     * Parsing happens per upstream item during collect; the declared List<BlockInfo> type is not
     * checked against reference.
     */
    override suspend fun collect(collector: _resync) {
        upstream.collect(BlocksWriteCollector(collector, reference))
    }
}
