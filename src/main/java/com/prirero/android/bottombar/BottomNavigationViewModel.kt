/*
 * Keeps the bottom bar's state: the item list from a SourceLoader, the selected index, and badge
 * changes posted as BadgeEvents by position. initBottomNavItems gives each item its index and this
 * model as its reload callback, so items report counts through reloadBadge. registerForUpdates
 * needs sourceLoader and bottomNavItems set first, because a matching broadcast uses both.
 * onCleared undoes the receiver and the item reloads.
 */
package com.prirero.android.bottombar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.prirero.android.appreload.AppReloadFilter
import com.prirero.android.NavDirectionsType
import com.prirero.android.bottombar.data.BottomNavItem
import com.prirero.android.functions.PrireRoFunction
import com.prirero.android.models.ds.SourceLoader
import com.tevapharm.tevameetings.R
import com.prirero.android.utils.ReloadTriggers
import common.ActionDispatcher
import common.ErrorReporter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import o.ParamEntry
import o.ServiceLocator

class BottomNavigationViewModel(
        private val localBroadcaster: LocalBroadcastManager = ServiceLocator.localBroadcaster()
) : ViewModel(), BottomNavItem.OnBottomNavigationItemReload {
    var badgeEvents = MutableLiveData<BadgeEvent>()

    var selectedIndex = 0

    /**
     * Posted by ItemsCollector each time a new item list arrives.
     */
    internal val reloadSignal = MutableLiveData<Unit>()

    /**
     * Must be assigned before any update broadcast arrives, or onReceive throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sourceLoader: SourceLoader

    /**
     * Must be assigned before unregisterItemReloads or onCleared runs, or both throw.
     */
    lateinit var bottomNavItems: LiveData<List<BottomNavItem>>

    // Drops the current item reloads and reloads the source when an update is broadcast.
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ErrorReporter.report("update received")
            // The current items' reloads are dropped before the source loads again.
            unregisterItemReloads()
            sourceLoader.reload(false)
        }
    }

    /**
     * value stays 0 for Remove events.
     */
    data class BadgeEvent(
            val event: Event,
            val position: Int,
            val value: Int = 0
    ) {
        enum class Event {
            Show, Remove
        }
    }

    /**
     * The bar's items are loaded again when one of these is broadcast.
     */
    fun registerForUpdates(reloadTriggers: ReloadTriggers) {
        if (reloadTriggers.isNotEmpty()) {
            localBroadcaster.registerReceiver(updateReceiver, AppReloadFilter(reloadTriggers))
        }
    }

    fun unregisterItemReloads() {
        // A null list value counts as empty, so nothing is unregistered.
        for (item in bottomNavItems.value ?: listOf()) {
            item.unregisterItemReload()
        }
    }

    fun initBottomNavItems(bottomNavItems: List<BottomNavItem>): List<BottomNavItem> {
        bottomNavItems.forEachIndexed { i, it ->
            it.initBadge(this)
            // Position equals the list index; addTabId and badge events use it.
            it.position = i
        }
        return bottomNavItems
    }

    companion object {
        /**
         * Lives in the companion, so every instance shares it.
         */
        val navDirections = HashMap<Int, NavDirectionsType>()

        var currentTabId = R.id.fragment_home

        // Tab positions mapped to their fragment ids.
        val tabIds = mapOf(
                0 to R.id.fragment_home,
                1 to R.id.fragment_bottom_1,
                2 to R.id.fragment_bottom_2,
                3 to R.id.fragment_bottom_3,
                4 to R.id.fragment_bottom_4)

        /**
         * Each action gets "_tab_id" set to the item's position as text before it is dispatched,
         * e.g. position 2 gives "2".
         */
        fun addTabId(selectedItem: BottomNavItem, fragment: Fragment) {
            selectedItem.actions.forEach {
                PrireRoFunction.addParam(it, ParamEntry<String, Any>("_tab_id", selectedItem.position.toString()))
                ActionDispatcher.dispatch(it, fragment)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        localBroadcaster.unregisterReceiver(updateReceiver)
        unregisterItemReloads()
    }

    /**
     * Value 0 with displayEmptyBadge false gives Remove; value 0 with true gives Show with 0;
     * value 3 gives Show with 3. postValue allows calls from any thread, and observers see only
     * the latest pending event.
     */
    override fun reloadBadge(position: Int, value: Int, displayEmptyBadge: Boolean) {
        if (value <= 0 && displayEmptyBadge.not()) {
            badgeEvents.postValue(BadgeEvent(BadgeEvent.Event.Remove, position))
            return
        }

        badgeEvents.postValue(BadgeEvent(BadgeEvent.Event.Show, position, value))
    }
}
