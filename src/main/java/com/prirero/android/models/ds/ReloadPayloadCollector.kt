package com.prirero.android.models.ds

import kotlinx.coroutines.flow.FlowCollector
import o.DBCachedResponse

internal class ReloadPayloadCollector<T : Any?>(private val downstream: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T): Unit {
        // A value that is not a DBCachedResponse makes this cast throw. A null value, or a null
        // from responseText(), emits nothing.
        val raw = (value as DBCachedResponse?)?.responseText()
        if (raw != null) {
            downstream.emit(raw)
            return
        }
    }
}
