package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import o._handleMappingException
import o._resync

/**
 * Decode raw input to strongly typed slot information objects.
 */
class SlotsDecodingFlow(
    private val source: _handleMappingException<String>,
    private val typeRef: TypeReference<List<@JvmSuppressWildcards BaseAgendaRowInfo>>
) : _handleMappingException<List<@JvmSuppressWildcards BaseAgendaRowInfo>> {

    /**
     * Nothing is read until collect is called; each source string is decoded and passed on before
     * its emit returns.
     */
    override suspend fun collect(collector: _resync<List<@JvmSuppressWildcards BaseAgendaRowInfo>>) {
        source.collect(
            SlotsDecodingCollector(collector, typeRef)
        )
    }
}
