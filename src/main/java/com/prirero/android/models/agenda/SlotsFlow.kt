package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Exposes source as a flow of agenda row lists by way of SlotRowsLoadCollector and typeRef.
 */
class SlotsFlow(
    private val source: Flow<Any?>,
    private val typeRef: TypeReference<List<BaseAgendaRowInfo>>
) : Flow<List<BaseAgendaRowInfo>> {

    /**
     * Each collection collects source again, handing values through a SlotRowsLoadCollector built
     * with typeRef.
     */
    override suspend fun collect(collector: FlowCollector<List<BaseAgendaRowInfo>>) {
        source.collect(SlotRowsLoadCollector(collector, typeRef))
    }
}
