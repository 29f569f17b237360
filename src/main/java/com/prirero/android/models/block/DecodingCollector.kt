/*
 * Decodes each upstream value, expected to be a JSON string, into a block list with the shared
 * object mapper and forwards it downstream.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

class DecodingCollector(
    private val collector: FlowCollector<List<BlockInfo<*, *>>>,
    private val typeRef: TypeReference<List<BlockInfo<*, *>>>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-String value throws here, before anything is emitted.
        collector.emit(EventRepository.objectMapper().readValue(value as String, typeRef))
    }
}
