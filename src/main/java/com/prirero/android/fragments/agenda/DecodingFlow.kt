/*
 * Turns a flow of JSON strings into a flow of filter category lists, decoding only when the flow
 * is collected.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts an upstream flow of JSON strings into decoded lists.
 */
private class DecodingFlow(
    private val source: Flow<Any?>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : Flow<List<FilterCategory>> {
    override suspend fun collect(collector: FlowCollector<List<FilterCategory>>) {
        // Upstream values must be Strings; DecodingCollector casts and parses each one.
        source.collect(DecodingCollector(collector, typeRef))
    }
}
