package com.prirero.android.models.agenda

import kotlinx.coroutines.flow.FlowCollector
import core.BinaryPayload

// Forwards the text of each payload, skipping missing payloads and missing text.
class BinaryToStringCollector(
  private val collector: FlowCollector<String>
) : FlowCollector<BinaryPayload?> {
  override suspend fun emit(result: BinaryPayload?) {
    // A null payload or null content emits nothing, so downstream may receive no strings.
    result?.content()?.let { collector.emit(it) }
  }
}
