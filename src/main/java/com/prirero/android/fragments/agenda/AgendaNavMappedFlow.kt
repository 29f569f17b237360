package com.prirero.android.fragments.agenda

import o.BinaryResult
import o.Flow
import o.FlowCollector

internal class AgendaNavMappedFlow(private val source: Flow<BinaryResult?>) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect wraps the given collector anew, so collections share no state.
        source.collect(AgendaNavBinaryCollector(collector))
    }
}
