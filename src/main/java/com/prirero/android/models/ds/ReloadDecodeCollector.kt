/*
 * Decodes each received JSON string to typeRef's type with the shared object mapper and forwards
 * the result downstream.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

internal class ReloadDecodeCollector<T : Any?>(
    private val downstream: FlowCollector<T>,
    private val typeRef: TypeReference<out Any?>
) : FlowCollector<String> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: String): Unit {
        // A malformed string makes readValue throw, ending collection.
        val decoded = EventRepository.objectMapper().readValue(value, typeRef) as T
        downstream.emit(decoded)
    }
}
