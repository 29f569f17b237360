/*
 * Wraps an upstream flow so that each collection sends its values through LazyBlockCollector,
 * which parses them with typeRef before they reach the collector.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

class LazyBlockMapper(
    private val upstream: Flow<Any?>,
    private val typeRef: TypeReference<Any?>,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(LazyBlockCollector(collector, typeRef))
    }

}
