package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import o.Collector

internal class ReadValueCollector(
    private val downstream: Collector<Any?>,
    private val typeRef: TypeReference<Any>
) : Collector<Any?> {

    override suspend fun emit(value: Any?) {
        // A non-string value throws ClassCastException; each string is read into the typeRef model
        // before being passed downstream.
        value as String?
        val model =
            EventRepository.objectMapper()
                .readValue(
                    value,
                    typeRef
                )
        downstream.emit(model)
    }
}
