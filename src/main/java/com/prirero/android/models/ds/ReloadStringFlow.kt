package com.prirero.android.models.ds

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each source element to its DBCachedResponse text. Elements that yield null are dropped.
 */
internal class ReloadStringFlow(private val source: Flow<*>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>): Unit {
        source.collect(ReloadPayloadCollector<Any?>(collector))
    }
}
