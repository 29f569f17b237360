/*
 * Each untyped value first posts reloadSignal. It is then cast to an item list, which throws for
 * other types. Items get positions and callbacks from the model before going downstream.
 */
package com.prirero.android.bottombar

import com.prirero.android.bottombar.data.BottomNavItem
import kotlinx.coroutines.flow.FlowCollector

class ItemsCollector(
        private val collector: FlowCollector<List<BottomNavItem>>,
        private val model: BottomNavigationViewModel
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        model.reloadSignal.postValue(Unit)
        val data = model.initBottomNavItems(value as List<BottomNavItem>)
        collector.emit(data)
    }
}
