/*
 * Builds the bottom bar from a view model scoped to the activity. The first view creation finds
 * the bar nav doc, starts loading its data source into live data and registers the source's reload
 * triggers. Every later view only observes the items and the badge events. Items map to menu ids
 * through the view model's table of tab ids, keyed by index. On a tap, a reverse lookup finds the
 * item, records the selected index and tab id, then hands the item and the host screen to
 * addTabId.
 */
package com.prirero.android.bottombar

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import com.prirero.android.bottombar.data.BottomNavItem
import com.prirero.android.databinding.FragmentBottomNavBinding
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import kotlinx.coroutines.flow.catch
import o.AppState
import o.ImageLoader
import o.ServiceLocator

/**
 * The bottom bar shown under home: one tab per item of the data source of the event's bar nav doc
 * (config "bottom_bar_nav"), each with its badge. Tapping a tab runs its actions; tapping the
 * active tab again asks the screen to scroll to the top.
 */
class BottomNavigationNavFragment : Fragment(R.layout.fragment_bottom_nav) {

    /**
     * The view model belongs to the activity, so the loaded items, the selected index and the
     * badges outlive this fragment's view.
     */
    private val model: BottomNavigationViewModel by viewModels(
        ownerProducer = { requireActivity() }
    )

    private var binding: FragmentBottomNavBinding? = null

    private var items: List<BottomNavItem> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentBottomNavBinding.bind(view)
        this.binding = binding

        // Loading is set up once per view model. A later view, such as one built after a
        // configuration change, reuses the same live data instead of loading again.
        if (!model.isInitialized()) {
            // Without a bar nav doc or a data source the method returns here. The bar then stays
            // empty, and no observer or listener is set.
            val navDoc = barNavDoc() ?: return
            val dataSource = navDoc.dataSource ?: return
            model.sourceLoader = SourceLoader.forDataSource(dataSource, navDoc.id)
            model.bottomNavItems = ItemsFlow(model.sourceLoader.load<List<BottomNavItem>>(), model)
                .catch { fetchErrorHandler(it) }
                .asLiveData()
            model.registerForUpdates(dataSource.reloadTriggers)
        }

        model.bottomNavItems.observe(viewLifecycleOwner) { showItems(it) }
        // A badge event for a position with no tab id is ignored. Show sets the badge's number and
        // Remove drops the badge.
        model.badgeEvents.observe(viewLifecycleOwner) { event ->
            val tabId = BottomNavigationViewModel.tabIds[event.position] ?: return@observe
            when (event.event) {
                BottomNavigationViewModel.BadgeEvent.Event.Show ->
                    binding.bottomNavigation.getOrCreateBadge(tabId).number = event.value
                BottomNavigationViewModel.BadgeEvent.Event.Remove ->
                    binding.bottomNavigation.removeBadge(tabId)
            }
        }

        // Maps the tapped menu id back to its index. Returning false when no loaded item has that
        // index leaves the selection unchanged.
        binding.bottomNavigation.setOnItemSelectedListener { menuItem ->
            val index = BottomNavigationViewModel.tabIds.entries.firstOrNull { it.value == menuItem.itemId }?.key
            val item = index?.let { items.getOrNull(it) } ?: return@setOnItemSelectedListener false
            model.selectedIndex = index
            BottomNavigationViewModel.currentTabId = menuItem.itemId
            hostFragment()?.let { BottomNavigationViewModel.addTabId(item, it) }
            true
        }
        binding.bottomNavigation.setOnItemReselectedListener {
            ServiceLocator.localBroadcaster().sendBroadcast(Intent(TAPPED_ON_ACTIVE_ITEM))
        }
    }

    /**
     * Rebuilds the whole menu on each emission. Items past the number of tab ids are not shown,
     * and each icon is set later, when its image finishes loading.
     */
    private fun showItems(items: List<BottomNavItem>) {
        val binding = binding ?: return
        this.items = items
        val menu = binding.bottomNavigation.menu
        menu.clear()
        items.take(BottomNavigationViewModel.tabIds.size).forEachIndexed { index, item ->
            val menuItem = menu.add(0, BottomNavigationViewModel.tabIds.getValue(index), index, item.title)
            ImageLoader.loadDrawable(item.imgUrl, requireContext(), 0, 0, object : ImageLoader.LoadListener() {
                override fun onLoadingComplete(resource: Drawable?) {
                    item.drawable = resource
                    menuItem.icon = resource
                }
            })
        }
        // Checks the remembered tab again after the rebuild. This is skipped when the new list is
        // shorter than the stored index.
        if (model.selectedIndex < menu.size()) {
            menu.getItem(model.selectedIndex).isChecked = true
        }
    }

    /**
     * The screen shown in the app's navigation host, from which the tab actions run.
     */
    private fun hostFragment(): Fragment? =
        requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.primaryNavigationFragment

    /**
     * showItems returns early while the binding is null.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Reading the property before it is set throws UninitializedPropertyAccessException, which
     * means loading was never set up.
     */
    private fun BottomNavigationViewModel.isInitialized(): Boolean =
        try {
            bottomNavItems
            true
        } catch (e: UninitializedPropertyAccessException) {
            false
        }

    companion object {
        const val TAPPED_ON_ACTIVE_ITEM = "BottomNavigationNavFragment#TappedOnAlreadyActiveItem"

        /**
         * The event's bottom-bar nav doc, or null when its configuration names none.
         */
        @JvmStatic
        fun barNavDoc(): NavDoc? {
            val state = AppState.getInstance()
            // Returns null unless the config holds a string id under bottom_bar_nav and the loaded
            // documents contain that id. The raw document is then mapped to a NavDoc by Jackson.
            val id = state.config["bottom_bar_nav"] as? String ?: return null
            val document = state.documents[id] ?: return null
            return ObjectMapperFactory.getObjectMapper().convertValue(document, NavDoc::class.java)
        }
    }
}
