/*
 * Posts to the endpoint through fetchAndStore, decodes the response string as a block list, and
 * emits that single list to the receiving collector.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

suspend fun FlowCollector<List<BlockInfo<*, *>>>.loadBlockList(
    api: EventRepository,
    endpoint: String,
    bodyWithRequiredParams: Map<String, Any?>?,
    additionalHeaders: Map<String, String>,
    cache: Boolean,
    typeRef: TypeReference<List<BlockInfo<*, *>>>
) {
    // Request, cast or parse failures propagate uncaught, so nothing is emitted.
    emit(
        EventRepository.objectMapper().readValue(
            api.fetchAndStore(
                "POST",
                endpoint,
                bodyWithRequiredParams,
                additionalHeaders,
                cache
            ) as String,
            typeRef
        )
    )
}
