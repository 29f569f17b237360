package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import core.Collector
import core.DataStream

class ReadingFlow<T>(private val upstream: DataStream<String>, private val typeRef: TypeReference<T>) : DataStream<T> {
  override suspend fun collect(collector: Collector<T>) {
    // Wraps the collector so each upstream string reaches it already parsed.
    upstream.collect(ReadingCollector(collector, typeRef))
  }
}
