package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that reads from each of its upstream flow items, and converts the string into the TypeReference-provided type.
 */
class ReadValueFlow(private val upstream: Flow<Any>, private val typeRef: TypeReference<out Any>): Flow<Any?> {

    /**
     * Every collection subscribes to upstream again, and each item is decoded before it reaches
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(ReadValueCollector(collector, typeRef))
    }
}
