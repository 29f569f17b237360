package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient
import o.FlowAdapters

private suspend fun <T : Any?> reloadFallback(collector: FlowCollector<T>, client: ApiClient, endpoint: String): Unit {
    // Without a session, write() is not called and an empty string is sent instead.
    val appEidPid = if (client.hasSession()) client.write().appEIDPID else ""
    // T is not reified here, so this captures the type variable rather than a caller's concrete
    // type.
    val type = object : TypeReference<T>() {}
    // Fetched payloads are written to strings and then decoded, with the upstream moved to
    // client.ioContext().
    collector.emit(
        FlowAdapters.firstValue(
            FlowAdapters.flowOn(
                ReloadDecodeFlow<T>(
                    ReloadStringFlow(FlowAdapters.asFlow(client.api.service().fetch(endpoint, 0, appEidPid))),
                    type
                ),
                client.ioContext()
            )
        )
    )
}
