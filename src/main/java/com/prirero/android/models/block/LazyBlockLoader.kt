package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import common.ApiFlows
import common.BlockRepository
import common.DataCollector

// Fetches the endpoint, parses the response and emits the result to the collector.
class LazyBlockLoader(
    private val host: BlockRepository,
    private val endpoint: String,
) {
    suspend operator fun invoke(collector: DataCollector<Any?>, e: Throwable) {
        // Logged-out requests send an empty eid instead of reading the session.
        val eid = if (host.isLoggedIn) host.session.appEIDPID else ""
        val typeRef: TypeReference<Any?> = LazyBlockTypeRef()

        val source = ApiFlows.toFlow(host.api.requestBuilder().fetch(endpoint, 0, eid))
        // Parsing runs on the IO context, and only the first parsed value reaches the collector.
        ApiFlows.flowOn(LazyBlockMapper(LazyBlockStringFlow(source), typeRef), host.ioContext)
            .let { flow -> ApiFlows.first(flow) }
            .let { result -> collector.emit(result) }
    }
}
