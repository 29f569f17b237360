package com.prirero.android.models.block

import o.BinaryPayload
import o.Collector

internal class BinaryWriteCollector(
    private val downstream: Collector<String>
) : Collector<Any?> {

    /**
     * A null payload, or a write() result of null, is dropped rather than emitted.
     */
    override suspend fun emit(value: Any?) {
        (value as BinaryPayload?)?.write()
            ?.let { jsonPayload ->
                downstream.emit(jsonPayload)
            }
    }
}
