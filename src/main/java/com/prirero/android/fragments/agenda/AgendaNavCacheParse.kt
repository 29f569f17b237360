/*
 * Adds a parse step to a string flow: collecting the result collects upstream and hands each
 * string, with the type reference, to AgendaNavCacheParseCollector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

fun Flow<String>.parse(typeRef: TypeReference<CalendarInfo>): Flow<CalendarInfo> = object : Flow<CalendarInfo> {
    override suspend fun collect(collector: FlowCollector<CalendarInfo>) {
        this@parse.collect(AgendaNavCacheParseCollector(collector, typeRef))
    }
}
