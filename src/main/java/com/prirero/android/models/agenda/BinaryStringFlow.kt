/*
 * Turns a flow of nullable cached responses into a flow of their text, wrapping each collector in
 * BinaryToStringCollector.
 */
package com.prirero.android.models.agenda

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.DBCachedResponse

class BinaryStringFlow(
  private val flow: Flow<DBCachedResponse?>
) : Flow<String> {
  override suspend fun collect(collector: FlowCollector<String>) {
    flow.collect(
      BinaryToStringCollector(
        collector
      )
    )
  }
}
