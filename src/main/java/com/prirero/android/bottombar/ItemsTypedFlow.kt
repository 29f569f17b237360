/*
 * Typed view of an untyped flow of JSON strings. Collecting it parses each string into an item
 * list through ItemsCollectorWithType and the given reference. Nothing runs until collect is
 * called.
 */
package com.prirero.android.bottombar

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.bottombar.data.BottomNavItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItemsTypedFlow(
        private val flow: Flow<Any>,
        private val reference: TypeReference<List<BottomNavItem>>
) : Flow<List<BottomNavItem>> {
    override suspend fun collect(collector: FlowCollector<List<BottomNavItem>>) {
        flow.collect(ItemsCollectorWithType(collector, reference))
    }
}
