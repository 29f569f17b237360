/*
 * A cold flow: each collect POSTs the body, headers and cache flag to the endpoint through
 * fetchAndStore, then uses the shared object mapper to parse the raw response into T via typeRef.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

internal class ConvertedPostFlow<T>(
    private val api: EventRepository,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any?>,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<T>
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        // The request runs again for every collector, and any exception from it or from parsing
        // goes up to the collector's caller.
        val raw = api.fetchAndStore(
            "POST",
            endpoint,
            bodyWithRequiredParams,
            additionalHeaders,
            cache
        )
        // Exactly one converted model is emitted.
        val model =
            EventRepository.objectMapper()
                .readValue(
                    raw,
                    typeRef
                )
        collector.emit(model)
    }
}
