package com.prirero.android.models.ds

import o.DBCachedResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

class BinaryWritingFlow(private val upstream: Flow<DBCachedResponse?>) : Flow<String> {
  override suspend fun collect(collector: FlowCollector<String>) {
    // Nothing is read until collect runs; nulls drop out downstream.
    upstream.collect(BinaryWritingCollector(collector))
  }
}
