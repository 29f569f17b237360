/*
 * Sends a POST through the repository's fetchAndStore, treats the returned body as a String,
 * parses it into T with the shared mapper, and emits that single value to the collector.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class PostDataFlowConvert<T>(
    private val repository: EventRepository,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any?>,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<T>
) {
    suspend operator fun invoke(collector: FlowCollector<T>) {
        // The cast throws if fetchAndStore returns null or a non-String; that error and any parse
        // error propagate to the caller.
        collector.emit(
            EventRepository.objectMapper().readValue(
                repository.fetchAndStore("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache) as String, typeRef
            )
        )
    }
}
