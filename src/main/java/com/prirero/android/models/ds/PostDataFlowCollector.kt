/*
 * Parses each upstream string into T with the shared Jackson mapper and the given type reference,
 * then hands the result downstream.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

internal class PostDataFlowCollector<T>(
    private val downstream: FlowCollector<T>,
    private val typeRef: TypeReference<T>
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // Parse exceptions are not caught here, so they propagate out of emit and end the
        // collection.
        downstream.emit(EventRepository.objectMapper().readValue(value, typeRef))
    }
}
