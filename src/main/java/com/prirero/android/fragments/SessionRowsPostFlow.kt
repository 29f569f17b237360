/*
 * Collecting this flow collects the source through SessionRowsCollector, so each raw value reaches
 * the caller's collector parsed into a list of row maps, for POST responses.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SessionRowsPostFlow(
    private val source: Flow<Any?>,
    private val reference: TypeReference<List<Map<String, Any?>>>
) : Flow<List<Map<String, Any?>>> {

    override suspend fun collect(collector: FlowCollector<List<Map<String, Any?>>>) = source.collect(
        collector = SessionRowsCollector(
            downstream = collector,
            reference = reference
        )
    )
}
