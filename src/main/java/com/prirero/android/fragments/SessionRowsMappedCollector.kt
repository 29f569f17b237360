package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

/**
 * Same parsing as SessionRowsCollector. It is used by SessionRowsGetFlow for GET responses.
 */
class SessionRowsMappedCollector(
    private val downstream: FlowCollector<List<Map<String, Any?>>>,
    private val reference: TypeReference<List<Map<String, Any?>>>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) = downstream.emit(
        EventRepository.objectMapper().readValue(value as String?, reference)
    )
}
