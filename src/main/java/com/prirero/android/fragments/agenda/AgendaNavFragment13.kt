package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.agenda.CalendarInfo
import o.EventRepository
import shared.Collector
import shared.asSource
import shared.first
import shared.flowOn

class AgendaNavFragment13(
    val client: EventRepository,
    val endpoint: String
) {
    suspend operator fun invoke(collector: Collector<CalendarInfo>, throwable: Throwable) {
        // An active event that is not set yet yields an empty id
        val activeEvent: PrireRoEvent? = try {
            client.activeEvent
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        // Without an active event, an empty id is sent rather than skipping the request.
        val appEIDPID = if (activeEvent != null) activeEvent.appEIDPID else ""

        val typeRef: TypeReference<CalendarInfo> = CalendarInfoTypeRef131()
        val calendarInfo = asSource(client.api.service().events(endpoint, 0, appEIDPID))
            .unwrap()
            .parse(typeRef)
            .flowOn(client.dispatcher)

        // Only the first parsed CalendarInfo is passed on.
        collector.emit(calendarInfo.first())
    }
}
