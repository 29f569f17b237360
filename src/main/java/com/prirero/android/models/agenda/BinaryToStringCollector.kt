package com.prirero.android.models.agenda

import kotlinx.coroutines.flow.FlowCollector
import o.DBCachedResponse

// Forwards the text of each payload, skipping missing payloads and missing text.
class BinaryToStringCollector(
  private val collector: FlowCollector<String>
) : FlowCollector<DBCachedResponse?> {
  override suspend fun emit(result: DBCachedResponse?) {
    // A null payload or null content emits nothing, so downstream may receive no strings.
    result?.responseText()?.let { collector.emit(it) }
  }
}
