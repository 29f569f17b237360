package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient

suspend fun FlowCollector<List<BlockInfo<*, *>>>.loadBlockList(
    api: ApiClient,
    endpoint: String,
    bodyWithRequiredParams: Map<*, *>?,
    additionalHeaders: Map<String, String>,
    cache: Boolean,
    typeRef: TypeReference<List<BlockInfo<*, *>>>
) {
    // Emits exactly once per call; a non-String response throws ClassCastException, and request
    // errors propagate to the caller.
    emit(
        ApiClient.objectMapper.convertValue(
            api.writeValue(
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
