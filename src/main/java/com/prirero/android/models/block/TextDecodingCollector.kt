/*
 * Parses each incoming JSON string into a block list with the repository's object mapper, then
 * emits that list to the wrapped collector.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects text values and converts them to block information
 */
internal class TextDecodingCollector(
    private val collector: FlowCollector<List<BlockInfo<*, *>>>,
    private val typeRef: TypeReference<List<BlockInfo<*, *>>>
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Malformed JSON makes readValue throw, and the exception propagates to the flow's
        // collector.
        val sourceData = EventRepository.objectMapper().readValue(value, typeRef)
        collector.emit(sourceData)
    }
}
