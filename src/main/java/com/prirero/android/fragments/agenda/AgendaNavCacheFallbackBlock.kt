/*
 * Reads a cached CalendarInfo for the endpoint and current event id, keeps the first row, unwraps
 * it to text, parses it and emits one result.
 */
package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.take
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.agenda.CalendarInfo
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

class AgendaNavCacheFallbackBlock(
    val client: EventRepository,
    val endpoint: String
) {
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>, throwable: Throwable) {
        // An active event that is not set yet yields an empty id
        val activeEvent: PrireRoEvent? = try {
            client.activeEvent
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        val appEIDPID = if (activeEvent != null) activeEvent.appEIDPID else ""

        val typeRef: TypeReference<CalendarInfo> = AgendaNavCacheTypeRef()
        // take(1) comes before unwrap, so a null or text-less first row leaves the flow empty and
        // first() throws NoSuchElementException; flowOn runs lookup and parsing on
        // client.dispatcher.
        val calendarInfo = client.database.prireRoDao().cachedResponse(endpoint, 0, appEIDPID).take(1)
            .unwrap()
            .parse(typeRef)
            .flowOn(client.dispatcher)

        collector.emit(calendarInfo.first())
    }
}
