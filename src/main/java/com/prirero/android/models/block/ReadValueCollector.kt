package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

/// Decodes incoming raw [String]s into models of the type reference, such as the [BlockInfo]s of a
/// block list.
class ReadValueCollector<T>(
    private val downstream: FlowCollector<T>,
    private val typeRef: TypeReference<T>
) : FlowCollector<Any?> {

    /**
     * Non-String values throw ClassCastException; a failed parse throws from emit and ends the
     * collection.
     */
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
