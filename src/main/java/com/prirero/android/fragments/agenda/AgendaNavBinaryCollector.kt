/*
 * Passes on the text of each cached response to a string collector, and skips null responses.
 */
package com.prirero.android.fragments.agenda

import o.DBCachedResponse
import kotlinx.coroutines.flow.FlowCollector

internal class AgendaNavBinaryCollector(private val downstream: FlowCollector<String>) : FlowCollector<DBCachedResponse?> {

    override suspend fun emit(value: DBCachedResponse?) {
        val payload = value?.responseText()
        payload?.let { downstream.emit(it) }
    }

}
