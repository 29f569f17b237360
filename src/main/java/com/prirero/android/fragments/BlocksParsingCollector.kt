package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

// Parses each JSON string from upstream into the referenced type before passing it on.
internal class BlocksParsingCollector(
    private val collector: FlowCollector<Any?>,
    private val reference: TypeReference<*>
) : FlowCollector<Any?> {
    /**
     * Each value must be a String or the cast throws; malformed JSON makes readValue throw,
     * uncaught here.
     */
    override suspend fun emit(value: Any?) {
        collector.emit(
            EventRepository.objectMapper().readValue(value as String, reference)
        )
    }
}
