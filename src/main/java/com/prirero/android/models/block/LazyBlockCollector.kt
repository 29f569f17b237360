/*
 * Parses each emitted JSON string with the repository's shared object mapper into typeRef and
 * forwards the result downstream.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

class LazyBlockCollector(
    private val downstream: FlowCollector<Any?>,
    private val typeRef: TypeReference<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any non-String value, null included, makes this cast throw before any parsing.
        value as String
        val mapped = EventRepository.objectMapper().readValue(value, typeRef)
        downstream.emit(mapped)
    }
}
