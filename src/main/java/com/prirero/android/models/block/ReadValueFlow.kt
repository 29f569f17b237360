package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

/**
 * Converting any payload data to expected model (for example raw [String]s into [BlockInfo]s)
 */
class ReadValueFlow<T>(
    private val upstream: Flow<Any?>,
    private val typeRef: TypeReference<T>
) : Flow<T> {

    /**
     * Nothing runs until collected. Each upstream value is parsed before it reaches the given
     * collector. A fresh ReadValueCollector per collect means concurrent collectors share no
     * decoding state.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect(
            ReadValueCollector(
                collector,
                typeRef
            )
        )
    }
}
