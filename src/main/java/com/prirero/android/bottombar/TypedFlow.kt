/*
 * Wraps a flow of JSON strings as a flow of item lists. Collecting it hands each value to
 * TypedCollector, which parses it with the given type reference.
 */
package com.prirero.android.bottombar

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.bottombar.data.BottomNavItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TypedFlow(
        private val flow: Flow<Any>,
        private val reference: TypeReference<List<BottomNavItem>>
) : Flow<List<BottomNavItem>> {
    override suspend fun collect(collector: FlowCollector<List<BottomNavItem>>) {
        flow.collect(TypedCollector(collector, reference))
    }
}
