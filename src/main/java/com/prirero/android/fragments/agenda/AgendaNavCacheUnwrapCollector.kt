/*
 * Passes on the responseText() of each cached row; a null row, or a null text, emits nothing
 * downstream.
 */
package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector
import o.DBCachedResponse

class AgendaNavCacheUnwrapCollector(private val downstream: FlowCollector<String>): FlowCollector<DBCachedResponse?> {
    override suspend fun emit(value: DBCachedResponse?) {
       value?.responseText()?.let {
           payload -> downstream.emit(payload)
       }
    }
}
