package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.take

private suspend fun <T : Any?> reloadFallback(collector: FlowCollector<T>, client: EventRepository, endpoint: String): Unit {
    // Without a session, activeEvent is not read and an empty string is sent instead.
    val appEidPid = if (client.hasActiveEvent()) client.activeEvent.appEIDPID else ""
    // T is not reified here, so this captures the type variable rather than a caller's concrete
    // type.
    val type = object : TypeReference<T>() {}
    // Stored payloads are written to strings and then decoded, with the upstream moved to
    // client.dispatcher.
    @Suppress("UNCHECKED_CAST")
    collector.emit(
        ReloadDecodeFlow<T>(
            ReloadStringFlow(client.database.prireRoDao().cachedResponse(endpoint, 0, appEidPid).take(1)),
            type
        ).flowOn(client.dispatcher).firstOrNull() as T
    )
}
