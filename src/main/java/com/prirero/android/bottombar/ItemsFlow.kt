/*
 * Wraps an untyped flow so that collecting it sends every value through ItemsCollector. The model
 * prepares the items before the downstream collector receives them.
 */
package com.prirero.android.bottombar

import com.prirero.android.bottombar.data.BottomNavItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItemsFlow(private val flow: Flow<Any>, private val model: BottomNavigationViewModel) : Flow<List<BottomNavItem>> {
    override suspend fun collect(collector: FlowCollector<List<BottomNavItem>>) {
        flow.collect(ItemsCollector(collector, model))
    }
}
