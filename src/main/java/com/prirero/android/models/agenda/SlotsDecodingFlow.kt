/*
 * Wraps a flow of JSON strings as a flow of agenda-row lists, doing the decoding in a collector
 * created for each collection.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Decode raw input to strongly typed slot information objects.
 */
class SlotsDecodingFlow(
    private val source: Flow<String>,
    private val typeRef: TypeReference<List<@JvmSuppressWildcards BaseAgendaRowInfo>>
) : Flow<List<@JvmSuppressWildcards BaseAgendaRowInfo>> {

    override suspend fun collect(collector: FlowCollector<List<@JvmSuppressWildcards BaseAgendaRowInfo>>) {
        // Each collect call collects the source again, so decoding happens anew for every
        // collector and one list is emitted per source string.
        source.collect(
            SlotsDecodingCollector(collector, typeRef)
        )
    }
}
