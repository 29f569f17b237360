package com.prirero.android.models.ds

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import core.RemoteApi
import o.RemoteActionCompatParcelizer

class LoadRecovery(private val api: RemoteApi, private val endpoint: String, private val bodyWithRequiredParams: MutableMap<String, String>) {

    suspend fun invoke(collector: FlowCollector<Any?>, e: Throwable) {
        // Map.hashCode sums its entry hashes, so equal parameter maps give the same key whatever
        // their insertion order.
        val cacheKey = bodyWithRequiredParams.hashCode()
        // The session is read only when the api is authenticated.
        val eidPid = if (api.isAuthenticated) api.session.appEIDPID else ""
        val typeRef = LoadTypeRef()
        val stringFlow = LoadStringFlow(RemoteActionCompatParcelizer(api.client.service.request(endpoint, cacheKey, eidPid)))
        val firstOrNull = RemoteActionCompatParcelizer(ReadValueFlow(stringFlow, typeRef).flowOn(api.dispatcher))

        // Exactly one item is emitted, whatever the request returns.
        collector.emit(firstOrNull)
    }
}
