package com.prirero.android.models.agenda

import o._handleMappingException
import o._resync
import shared.BinaryPayload

/**
 * Flow that emits the string form of each non-null binary payload.
 */
class SlotsBinaryFlow(
    private val source: _handleMappingException<BinaryPayload?>
) : _handleMappingException<String> {

    /**
     * The output can have fewer items than the source, because null payloads are skipped.
     */
    override suspend fun collect(collector: _resync<String>) {
        source.collect(
            SlotsBinaryCollector(collector)
        )
    }

}
