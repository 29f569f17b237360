package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the upstream flow through a collector that decodes filter categories.
 */
internal class DecodedFiltersFlow(
    private val source: Flow<Any?>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : Flow<List<FilterCategory>> {
    override suspend fun collect(collector: FlowCollector<List<FilterCategory>>) {
        // Nothing is read from the source until this flow is collected, and each collect restarts
        // the upstream.
        source.collect(DecodingCollector(collector, typeRef))
    }
}
