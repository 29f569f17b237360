/*
 * Parses each JSON string it receives into a list of FilterCategory with the shared object mapper
 * and the given type reference, then emits that list downstream. A parse failure is thrown from
 * emit.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

internal class FilterCategoryDecoder(
    private val downstream: FlowCollector<List<FilterCategory>>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        downstream.emit(EventRepository.objectMapper().readValue(value, typeRef))
    }
}
