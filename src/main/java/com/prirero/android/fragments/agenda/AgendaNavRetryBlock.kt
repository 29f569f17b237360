package com.prirero.android.fragments.agenda

import com.prirero.android.models.agenda.CalendarInfo
import o.EventRepository
import o.FlowCollector
import o.FlowFactory
import o.FlowTerminals
import o.Flows

// Runs when the upstream flow fails: loads the calendar through the request API instead
class AgendaNavRetryBlock(private val apiClient: EventRepository, private val endpoint: String, private val bodyWithRequiredParams: Map<String, Any>) {
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>, error: Throwable) {
        // The key is the map's hashCode, so equal maps give the same key even as distinct objects.
        val key = bodyWithRequiredParams.hashCode()
        // With no active event the tag falls back to an empty string.
        val eventTag = if (apiClient.getActiveEvent() != null) {
            apiClient.getActiveEvent()!!.getAppEIDPID()
        } else {
            ""
        }
        val typeRef = AgendaNavTypeRef()
        val source = FlowFactory.fromRequest(apiClient.reader.requestApi().agenda(endpoint, key, eventTag))
        val mapped = AgendaNavMappedFlow(source)
        val decoded = AgendaNavDecodingFlow(mapped, typeRef)
        val switched = Flows.flowOn(decoded, apiClient.dispatcher)
        val collected = FlowTerminals.collectSingle(switched)
        collector.emit(collected)
    }

    }
