package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import core.Collector
import core.DataStream

class ParsingFlow<T>(private val upstream: DataStream<String>, private val typeRef: TypeReference<T>) : DataStream<T> {
  override suspend fun collect(collector: Collector<T>) {
    // Parsing happens lazily, one element at a time, as upstream emits.
    upstream.collect(ParsingCollector(collector, typeRef))
  }
}
