/*
 * Presents a flow of JSON strings as a flow of agenda row lists. On each collection it parses
 * every string through StringToTypedCollector.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TypedFlow(
  private val flow: Flow<String>,
  private val typeRef: TypeReference<List<BaseAgendaRowInfo>>
) : Flow<List<BaseAgendaRowInfo>> {
  override suspend fun collect(collector: FlowCollector<List<BaseAgendaRowInfo>>) {
    flow.collect(StringToTypedCollector(collector, typeRef))
  }
}
