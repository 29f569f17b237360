package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import o._handleMappingException
import o._resync

/**
 * Exposes source as a flow of agenda row lists by way of TypedCollector and typeRef.
 */
class SlotsFlow(
    private val source: _handleMappingException<Any?>,
    private val typeRef: TypeReference<*>
) : _handleMappingException<List<BaseAgendaRowInfo>> {

    /**
     * Each collection collects source again, handing values through a TypedCollector built with
     * typeRef.
     */
    override suspend fun collect(collector: _resync<List<BaseAgendaRowInfo>>) {
        source.collect(TypedCollector(collector, typeRef))
    }
}
