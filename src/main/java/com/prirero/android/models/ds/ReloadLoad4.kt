/*
 * Wraps upstream so that each String it emits is parsed with the shared object mapper into
 * typeRef's type and passed on, one value per upstream value and in the same order.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class ReloadLoad4(private val upstream: Flow<*>, private val typeRef: TypeReference<*>) : Flow<Any?> {
	@kotlin.Suppress("UNCHECKED_CAST")
	suspend override fun collect(collector: FlowCollector<Any?>) {
		upstream.collect(object: FlowCollector<Any?> {
			suspend override fun emit(value: Any?) {
				// A non-String or null upstream value throws here and ends the collection.
				val json: String = value as String
				// The unchecked cast changes only the static type; readValue still uses the type
				// captured by typeRef.
				val parsed: Any? = EventRepository.objectMapper().readValue(json, typeRef as TypeReference<Any?>)
				collector.emit(value = parsed)
			}
		})
	}
}
