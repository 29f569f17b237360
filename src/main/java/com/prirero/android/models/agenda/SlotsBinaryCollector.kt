package com.prirero.android.models.agenda

import o._resync
import shared.BinaryPayload

class SlotsBinaryCollector(
    private val collector: _resync<String>
) : _resync<BinaryPayload?> {

    /**
     * Null payloads, and ones whose write() returns null, are dropped.
     */
    override suspend fun emit(value: BinaryPayload?) {
        val payload = value?.write()
        if (payload != null) {
            collector.emit(payload)
        }
    }

}
