/*
 * Exposes a string flow as a flow of T, decoding lazily through ReadingCollector each time it is
 * collected.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

class ReadingFlow<T>(private val upstream: Flow<String>, private val typeRef: TypeReference<T>) : Flow<T> {
  override suspend fun collect(collector: FlowCollector<T>) {
    upstream.collect(ReadingCollector(collector, typeRef))
  }
}
