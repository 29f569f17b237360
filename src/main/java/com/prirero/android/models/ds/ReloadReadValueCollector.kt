/*
 * Forwards each upstream value downstream after casting it to String and parsing it as JSON into
 * the typeRef type; non-strings raise ClassCastException.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

class ReloadReadValueCollector(private val collector: FlowCollector<Any?>, private val typeRef: TypeReference<out Any>): FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        val result = EventRepository.objectMapper().readValue(value as String, typeRef)
        collector.emit(result)
    }
}
