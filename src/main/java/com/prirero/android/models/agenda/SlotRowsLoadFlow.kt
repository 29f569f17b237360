/*
 * Wraps a flow of raw responses as a flow of row lists: collecting it collects the source through
 * a SlotRowsLoadCollector, so each response is parsed only when it is emitted.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the raw responses of [source] to agenda rows.
 */
internal class SlotRowsLoadFlow(private val source: Flow<Any?>, private val typeRef: TypeReference<List<BaseAgendaRowInfo>>): Flow<List<BaseAgendaRowInfo>> {
    override suspend fun collect(collector: FlowCollector<List<BaseAgendaRowInfo>>) {
        source.collect(SlotRowsLoadCollector(collector, typeRef))
    }
}
