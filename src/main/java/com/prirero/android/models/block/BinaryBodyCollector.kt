package com.prirero.android.models.block

import kotlinx.coroutines.flow.FlowCollector
import o.BinaryBody

class BinaryBodyCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Any?> {
    /**
     * Null values and null data emit nothing; non-BinaryBody values throw ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        (value as BinaryBody?)?.data()?.let { collector.emit(it) }
    }
}
