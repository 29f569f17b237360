package com.prirero.android.models.ds

import core.Binary
import core.Collector

/**
 * Output may hold fewer items than the input, never more.
 */
class BinaryWritingCollector(private val downstream: Collector<String>) : Collector<Binary?> {
  override suspend fun emit(value: Binary?) {
    // Null values and values without a serialized form are skipped
    val ser = value?.write()
    if (ser != null) downstream.emit(ser)
  }
}
