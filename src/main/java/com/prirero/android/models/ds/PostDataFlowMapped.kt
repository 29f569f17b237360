/*
 * A cold flow that turns a flow of strings into a flow of T: each collect re-collects the source
 * through a PostDataFlowCollector, which parses every element.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PostDataFlowMapped<T>(
    private val source: Flow<String?>,
    private val typeRef: TypeReference<T>
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        source.collect(PostDataFlowCollector(collector, typeRef))
    }
}
