/*
 * Wraps a string flow so that collecting it parses each string into T, one element at a time, only
 * when collected.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReloadDecodeFlow<T : Any?>(private val source: Flow<String>, private val typeRef: TypeReference<T>) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>): Unit {
        source.collect(ReloadDecodeCollector(collector, typeRef))
    }
}
