package com.prirero.android.fragments.agenda

import o.DBCachedResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts an upstream flow of [DBCachedResponse] into a raw string flow, skipping missing bodies.
 */
private class BinaryBodyCollector(private val collector: FlowCollector<String>) : FlowCollector<Any?> {
    /**
     * A null payload or body emits nothing; any other non-payload value throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        (value as DBCachedResponse?)?.responseText()?.run {
            collector.emit(this)
        }
    }
}
