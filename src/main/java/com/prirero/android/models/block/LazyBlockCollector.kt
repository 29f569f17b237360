package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import common.BlockRepository
import common.DataCollector

class LazyBlockCollector(
    private val downstream: DataCollector<Any?>,
    private val typeRef: TypeReference<Any?>,
) : DataCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Non-string values, including null, fail this cast, so only text reaches the parser.
        value as String
        val mapped = BlockRepository.objectMapper().readValue(value, typeRef)
        downstream.emit(mapped)
    }
}
