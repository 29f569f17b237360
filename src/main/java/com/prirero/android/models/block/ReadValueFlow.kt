package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import o.Collector
import o.Flow

/**
 * Converting any payload data to expected model
 */
internal class ReadValueFlow(
    private val upstream: Flow<Any?>,
    private val typeRef: TypeReference<Any>
) : Flow<Any?> {

    /**
     * Nothing runs until collected. Each upstream value is parsed before it reaches the given
     * collector.
     */
    override suspend fun collect(collector: Collector<Any?>) {
        upstream.collect(
            ReadValueCollector(
                collector,
                typeRef
            )
        )
    }
}
