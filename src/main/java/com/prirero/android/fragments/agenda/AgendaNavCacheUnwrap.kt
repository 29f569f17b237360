/*
 * Turns nullable cached rows into their text by collecting upstream through
 * AgendaNavCacheUnwrapCollector; nothing runs until collected.
 */
package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector
import o.DBCachedResponse
import kotlinx.coroutines.flow.Flow

fun Flow<DBCachedResponse?>.unwrap(): Flow<String> = object : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        this@unwrap.collect(AgendaNavCacheUnwrapCollector(collector))
    }
}
