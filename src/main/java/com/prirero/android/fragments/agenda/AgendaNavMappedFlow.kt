/*
 * Maps a flow of nullable cached responses to their text, with AgendaNavBinaryCollector dropping
 * nulls on each collection.
 */
package com.prirero.android.fragments.agenda

import o.DBCachedResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AgendaNavMappedFlow(private val source: Flow<DBCachedResponse?>) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(AgendaNavBinaryCollector(collector))
    }
}
