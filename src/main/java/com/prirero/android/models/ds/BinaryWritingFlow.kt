package com.prirero.android.models.ds

import core.Binary
import core.Collector
import core.DataStream

class BinaryWritingFlow(private val upstream: DataStream<Binary?>) : DataStream<String> {
  override suspend fun collect(collector: Collector<String>) {
    // Nothing is written until collect runs; nulls drop out downstream.
    upstream.collect(BinaryWritingCollector(collector))
  }
}
