package com.prirero.android.models.ds

import o.DBCachedResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Output may hold fewer items than the input, never more.
 */
class BinaryWritingCollector(private val downstream: FlowCollector<String>) : FlowCollector<DBCachedResponse?> {
  override suspend fun emit(value: DBCachedResponse?) {
    // Null values and values without a serialized form are skipped
    val ser = value?.responseText()
    if (ser != null) downstream.emit(ser)
  }
}
