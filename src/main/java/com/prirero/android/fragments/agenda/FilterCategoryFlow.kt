/*
 * Turns a flow of JSON strings into filter category lists. Each collect subscribes to the source
 * again and wraps the caller's collector in a new FilterCategoryDecoder, so each source string
 * yields one list.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilterCategoryFlow(
    private val source: Flow<String>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : Flow<List<FilterCategory>> {
    override suspend fun collect(collector: FlowCollector<List<FilterCategory>>) {
        source.collect(FilterCategoryDecoder(collector, typeRef))
    }
}
