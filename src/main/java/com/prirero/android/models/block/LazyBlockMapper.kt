package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import common.DataCollector
import common.DataFlow

class LazyBlockMapper(
    private val upstream: DataFlow<Any?>,
    private val typeRef: TypeReference<Any?>,
) : DataFlow<Any?> {

    /**
     * Each upstream string is parsed with typeRef before reaching the collector.
     */
    override suspend fun collect(collector: DataCollector<Any?>) {
        upstream.collect(LazyBlockCollector(collector, typeRef))
    }

}
