/*
 * Wraps a downstream collector, parsing each received String into T with the repository's mapper
 * before forwarding it; non-String values throw ClassCastException.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

class LazyBlockParseCollector<T : Any?>(
	private val collector: FlowCollector<T?>,
	private val typeRef: TypeReference<T?>
) : FlowCollector<Any?> {
	override suspend fun emit(value: Any?) = collector.emit(EventRepository.objectMapper().readValue<T>(value as String, typeRef))
}
