package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

/**
 * Decodes each upstream JSON string into a list and passes it on.
 */
internal class DecodingCollector(
    private val collector: FlowCollector<List<FilterCategory>>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-string value fails the cast and ends the flow; malformed JSON throws here.
        EventRepository.objectMapper().readValue(value as String, typeRef).run {
            collector.emit(this)
        }
    }
}
