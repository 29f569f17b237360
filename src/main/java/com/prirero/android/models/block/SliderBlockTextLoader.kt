package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

/**
 * Datasource loader utilized to query remote data source for block information
 */
internal class SliderBlockTextLoader(
    private val repository: EventRepository,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<List<BlockInfo<*, *>>>
) {
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend operator fun invoke(collector: FlowCollector<List<BlockInfo<*, *>>>) {
        // Unlike SliderBlockRequestLoader, a request failure here is not caught and reaches the
        // flow's collector.
        val response = repository.fetchAndStore("GET", endpoint, headers = additionalHeaders, cache = cache)
        // The response text is parsed; one list is emitted per call.
        val models = EventRepository.objectMapper().readValue(response, typeRef)
        collector.emit(models)
    }
}
