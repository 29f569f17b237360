package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import o._resync

// Parses each JSON string from upstream into the referenced type before passing it on.
internal class BlocksWriteCollector(
    private val collector: _resync,
    private val reference: TypeReference<*>
) : _resync {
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
