/*
 * Shows the filter categories of a remote list as an expandable list. The user toggles choices
 * held in the view model, then Done or Clear all writes them back to the filters controller, sends
 * an analytics event and pops the back stack. The view model's state reaches handleState through
 * RemoteFiltersStateCollector while the view is started, which redraws the adapter and progress
 * bar. The adapter's click callbacks edit viewModel.selectedFilters and push a copy into
 * viewModel.events. The binding and callbacks exist only between onViewCreated and onDestroyView.
 */
package com.prirero.android.fragments.paginatedlist.filters

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.coroutineScope
import androidx.navigation.fragment.findNavController
import com.prirero.android.databinding.FragmentRemoteFilterBinding
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.NavDoc
import com.tevapharm.tevameetings.R
import app.FilterListAdapter
import common.EventTracker
import common.FiltersViewModel
import o.FilterChange
import o.FilterOptions
import o.RemoteFiltersViewState
import o.ServiceLocator
import kotlinx.coroutines.flow.update

class RemoteFiltersFragment : NavFrg<NavDoc>(R.layout.fragment_remote_filter) {

    companion object {
        @JvmStatic
        fun bundleFromNavDoc(navDoc: NavDoc): Bundle {
            // Arguments for a new instance: the NavDoc stored under the key nav_doc.
            return bundleOf("nav_doc" to navDoc)
        }
    }

    private var _binding: FragmentRemoteFilterBinding? = null
    /**
     * Throws when read before onViewCreated or after onDestroyView, since _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment and built from navDoc, so selections survive a configuration change.
     */
    private val viewModel: FiltersViewModel by viewModels { FiltersViewModel.Factory(navDoc) }

    private val filtersAdapter: FilterListAdapter by lazy { FilterListAdapter(contrastModeHelper) }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        clearMenu()
        super.onCreateOptionsMenu(menu, inflater)
        inflateActionBar()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this, onCreateOptionsMenu is never called and the Done and Clear all actions
        // never appear.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun handleState(state: RemoteFiltersViewState) {
        val binding = binding
        val loadingProgressBar = binding.loadingProgressBar
        when (state.loading) {
            true -> loadingProgressBar.visibility = View.VISIBLE
            false -> loadingProgressBar.visibility = View.GONE
        }

        // There is no diffing, so notifyDataSetChanged redraws every group after both lists are
        // replaced.
        filtersAdapter.groups = state.filters.entries.toList()
        filtersAdapter.selected = state.selectedFilters.entries.toList()
        filtersAdapter.notifyDataSetChanged()
        // Expands indices 0 to groupCount minus one, so with 3 groups it expands 0, 1 and 2,
        // reopening any group the user collapsed.
        if (state.expandAll)
            (0 until filtersAdapter.groupCount).forEach { binding.filtersList.expandGroup(it) }
    }

    private fun inflateActionBar() {
        // If no menu is inflated, the actions get no titles or listeners.
        val menu = inflateMenu(R.menu.menu_remote_filters_actions) ?: return

        menu.findItem(R.id.menu_done).apply {
            title = ServiceLocator.translator().translate("general.done")
            setOnMenuItemClickListener {
                // Store the current selection under this list's path
                val repository = viewModel.filtersController
                val path = viewModel.remotePath
                val selection = FilterOptions(viewModel.selectedFilters)
                // Replaces the controller's map with a copy where path maps to the selection,
                // overwriting any earlier entry for that path.
                repository.mutableState.update { filters ->
                    filters.toMutableMap().apply { put(path, selection) }
                }
                saveFiltersAndPopBack()
                true
            }
        }

        menu.findItem(R.id.menu_clear_all).apply {
            title = ServiceLocator.translator().translate("filters.clear_all")
            setOnMenuItemClickListener {
                // Clear all empties the selection and registers the path through addPath instead
                // of storing a FilterOptions.
                viewModel.selectedFilters = LinkedHashMap()
                viewModel.filtersController.addPath(viewModel.remotePath)
                saveFiltersAndPopBack()
                true
            }
        }

        Themer.applyMenu(menu, ContrastModeColor.Primary)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentRemoteFilterBinding.bind(view)

        themeUIForContrastMode(binding)
        binding.filtersList.setAdapter(filtersAdapter)

        // Clicking a group header sets that category to an empty list, which clears its choices,
        // and leaves changed untouched.
        filtersAdapter.onGroupClick = { category ->
            viewModel.selectedFilters[category] = emptyList()
            viewModel.events.update { state ->
                state.copy(selectedFilters = viewModel.selectedFilters.toMutableMap())
            }
        }
        // Any child click marks the selection as changed, which is the value trackFilterEvent
        // reports.
        filtersAdapter.onChildClick = { category, filter ->
            viewModel.changed = true
            val filters = viewModel.selectedFilters[category]?.toMutableList()
            if (filters == null) {
                // The first choice in a category starts a one-element list.
                viewModel.selectedFilters[category] = listOf(filter)
            } else {
                // Toggle the filter within its category
                if (filters.contains(filter)) filters.remove(filter) else filters.add(filter)
                // For example, clicking b turns [a, b] into [a], and clicking c turns [a, b] into
                // [a, b, c]. Removing the last choice keeps the key with an empty list.
                viewModel.selectedFilters[category] = filters
            }
            viewModel.events.update { state ->
                state.copy(selectedFilters = viewModel.selectedFilters.toMutableMap())
            }
        }

        // Collection pauses below STARTED and is cancelled with the view's lifecycle, so
        // handleState only runs while the binding is set.
        viewLifecycleOwner.lifecycle.coroutineScope.launchWhenStarted {
            viewModel.state.collect(RemoteFiltersStateCollector(this@RemoteFiltersFragment))
        }

    }

    override fun onDestroyView() {
        _binding = null
        // The lazy adapter lives as long as the fragment, so its callbacks are dropped together
        // with the view.
        filtersAdapter.onGroupClick = null
        filtersAdapter.onChildClick = null
        super.onDestroyView()
    }

    private fun saveFiltersAndPopBack() {
        trackFilterEvent()
        findNavController().popBackStack()
    }

    private fun trackFilterEvent() {
        val analyticsTracker = EventTracker.factory.create()
        val event = FilterChange(viewModel.changed)
        if (EventTracker.shouldTrack(event)) {
            // The event is sent only if shouldTrack accepts it and there is no active event whose
            // user has doNotTrack set.
            val doNotTrack = ServiceLocator.eventRepository().hasActiveEvent() &&
                ServiceLocator.eventRepository().activeEvent.user.doNotTrack
            if (!doNotTrack) {
                analyticsTracker.send(event)
            }
        }
    }

    private fun themeUIForContrastMode(binding: FragmentRemoteFilterBinding) {
        // The default appearance keeps the layout's colors, while any other appearance paints the
        // container and the list with Background3, falling back to black.
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) return

        binding.filtersCL.setBackgroundColor(
            contrastModeHelper.getColor(ContrastModeColor.Background3, Color.BLACK)
        )

        binding.filtersList.setBackgroundColor(
            contrastModeHelper.getColor(ContrastModeColor.Background3, Color.BLACK)
        )
    }
}
