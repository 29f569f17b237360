package com.prirero.android.models.block

import common.BinaryPayload
import kotlinx.coroutines.flow.FlowCollector

internal class BinaryTextCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<BinaryPayload?> {
    override suspend fun emit(value: BinaryPayload?) {
        // A null payload emits nothing instead of a string.
        value?.asText()?.let { collector.emit(it) }
    }
}
