/*
 * Adapts a string flow into a flow of parsed T values.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

class ParsingFlow<T>(private val upstream: Flow<String>, private val typeRef: TypeReference<T>) : Flow<T> {
  override suspend fun collect(collector: FlowCollector<T>) {
    // Each collect call collects upstream again through a new ParsingCollector.
    upstream.collect(ParsingCollector(collector, typeRef))
  }
}
