/*
 * Shows a navigation document's entries as a paged RecyclerView list, with a toolbar search field
 * and a filter button. The view model's uiState pushes PagingData and a loading flag into the
 * adapter and progress bar, and its refreshEvents make the adapter reload. The adapter's refresh
 * load state then decides whether the list or a no-data title is visible. Search text goes to the
 * view model on each change and on submit, and the filter button opens a filters screen built from
 * the same navDoc. The binding exists only between onViewCreated and onDestroyView, so every
 * collector that touches it runs in the view lifecycle's scope.
 */
package com.prirero.android.fragments.paginatedlist

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.databinding.FragmentPaginatedListNavBinding
import com.prirero.android.fragments.paginatedlist.filters.RemoteFiltersFragment
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.tevapharm.tevameetings.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import com.prirero.android.utils.RenderValues
import common.EventTracker
import common.KeyboardUtils
import common.SearchAnalyticsEvent
import o.ServiceLocator

class PaginatedListNavFrg : NavFrg<DecoratedNavDoc>(R.layout.fragment_paginated_list_nav) {

    private var _binding: FragmentPaginatedListNavBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, when the backing field is null.
     */
    internal val binding get() = _binding!!

    /**
     * The factory receives navDoc so the view model works on this fragment's document; viewModels
     * keeps it across view recreation.
     */
    private val viewModel: PaginatedListViewModel by viewModels {
        PaginatedListViewModel.Factory(navDoc)
    }

    /**
     * Lazy and held by the fragment, so one adapter instance is reused when the view is recreated.
     */
    internal val paginatedListAdapter by lazy {
        PaginatedListAdapter(navDoc).apply {
            // A click with null row info does nothing; otherwise the document's navigation events
            // run with the row's render values, or with an empty RenderValues when the row has
            // none.
            onItemClick = { rowInfo ->
                if (rowInfo != null) executeEvents(navDoc.navEventSpecs, rowInfo.renderValues ?: RenderValues())
            }
        }
    }

    override fun providesOptionsMenu() = true

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Search setup, filter setup and menu theming run only when inflateMenu returns a menu;
        // search items are looked up in the returned menu, the filter item in the menu passed in.
        inflateMenu(R.menu.menu_filter_search)?.let {
            initSearchMenu(it)
            initFiltersMenu(menu)
            Themer.applyMenu(menu, ContrastModeColor.Primary)
        }
    }

    private fun initSearchMenu(menu: Menu){
        val searchMenu = menu.findItem(R.id.menu_search) ?: return

        (searchMenu.actionView as? SearchView)?.apply {
            Themer.applySearchView(this, ContrastModeColor.Primary)

            // Gaining focus may send a search analytics event; losing focus with an empty query
            // collapses the view back to its icon.
            setOnQueryTextFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    val matomoManager = EventTracker.factory.create()
                    val request = SearchAnalyticsEvent()
                    // Two checks must pass: EventTracker.shouldTrack, then the active event user's
                    // doNotTrack flag, which counts as false when there is no active event.
                    if (EventTracker.shouldTrack(request)) {
                        // Respect the user's do-not-track setting of the active event, if there is one
                        val doNotTrack = if (ServiceLocator.eventRepository().hasActiveEvent()) {
                            ServiceLocator.eventRepository().activeEvent.user.doNotTrack
                        } else {
                            false
                        }
                        if (!doNotTrack) matomoManager.send(request)
                    }
                }
                else if (query.isEmpty()) onActionViewCollapsed()
            }

            setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                // Returning true marks the change as handled; every keystroke, including clearing
                // the text to empty, starts a new search.
                override fun onQueryTextChange(newText: String) = true.also {
                    viewModel.search(newText)
                }

                // Clearing focus here runs the focus listener with hasFocus false, which collapses
                // the view only if the query is empty.
                override fun onQueryTextSubmit(query: String) = true.also {
                    viewModel.search(query)
                    KeyboardUtils.hideKeyboard(activity)
                    clearFocus()
                }
            })
        }
    }

    private fun initFiltersMenu(menu: Menu) {
        addFiltersMenu(menu.findItem(R.id.menu_filtering_trigger))
    }

    private fun addFiltersMenu(filterMenu: MenuItem?) {
        if (filterMenu == null) return

        // Computed once when the menu is created, so the icon shows the filter state at that
        // moment; any entry with a non-null, non-empty selection gives the selected icon.
        val hasFiltersSelected = viewModel.filterState.value.filters.any { (_, selectedFilter) ->
            !selectedFilter.isNullOrEmpty()
        }

        fun filterIconId() = when {
            hasFiltersSelected -> R.drawable.ic_filter_selected
            else -> R.drawable.ic_filter_unselected
        }

        filterMenu.setIcon(filterIconId())
        Themer.applyMenuItem(filterMenu, ContrastModeColor.Primary)
        // Returning true consumes the click so no other menu handling runs.
        filterMenu.setOnMenuItemClickListener {
            showFilterFragment()
            true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentPaginatedListNavBinding.bind(view)

        themeUIForContrastMode(binding)

        binding.list.adapter = paginatedListAdapter

        // Grid documents get two columns; all others get a single vertical list.
        binding.list.layoutManager = if (navDoc.useGridLayout()) {
            GridLayoutManager(binding.list.context, 2, RecyclerView.VERTICAL, false)
        } else {
            LinearLayoutManager(binding.list.context, RecyclerView.VERTICAL, false)
        }

        // launchWhenStarted suspends collection while the view is below STARTED, so refresh
        // requests are acted on only when the view is visible.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.refreshEvents.collect {
                invalidateDataSource()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state ->

                binding.loadingProgressBar.isVisible = state.loading

                // A state with null data leaves whatever the adapter already shows.
                state.data?.let { pagingData ->
                    paginatedListAdapter.submitData(pagingData)
                }
            }
        }

        // collectLatest cancels an unfinished handler if a newer refresh state arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Only reacts when the refresh load state changes
            paginatedListAdapter.loadStateFlow
                .map { it.refresh }
                .distinctUntilChanged()
                .collectLatest(::handleLoadState)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the fragment-held adapter keeps it from holding a reference to the destroyed
        // RecyclerView.
        binding.list.adapter = null
        _binding = null
    }

    /**
     * Loading and NotLoading both show the list; only Error hides it and shows the title. For
     * example, NoResultsForSearchQuery shows the "list_nav.noresults.title" text, and any other
     * error shows "list_nav.nocontents.title".
     */
    private fun handleLoadState(loadState: LoadState) {
        binding.list.isVisible = loadState !is LoadState.Error
        binding.noDataLayout.noDataTitle.isVisible = loadState is LoadState.Error
        if (loadState is LoadState.Error) {
            binding.noDataLayout.noDataTitle.text = when (loadState.error) {
                PaginatedListError.NoResultsForFilters,
                PaginatedListError.NoResultsForSearchQuery -> trHelper.translate("list_nav.noresults.title")
                else -> trHelper.translate("list_nav.nocontents.title")
            }
        }
    }

    private fun showFilterFragment() {
        NavHostFragment.findNavController(this).navigate(
            R.id.to_fragment_remote_filter,
            RemoteFiltersFragment.bundleFromNavDoc(navDoc)
        )
    }

    /**
     * Reloads paging from its first page.
     */
    internal fun invalidateDataSource() {
        paginatedListAdapter.refresh()
    }

    private fun themeUIForContrastMode(binding: FragmentPaginatedListNavBinding) {
        // The default appearance keeps the layout's own colours; any other appearance recolours
        // the list background and the no-data title.
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) return
        Themer.applyView(binding.list, NullNode.instance, ContrastModeColor.Background4)
        Themer.applyTextView(
            "",
            binding.noDataLayout.noDataTitle,
            NullNode.instance,
            ContrastModeColor.Foreground1
        )
    }

    companion object {
        /**
         * The navDoc is stored under the "nav_doc" key; bundleOf throws at runtime if the value is
         * of a type a Bundle cannot hold.
         */
        @JvmStatic
        fun bundleFromNavDoc(navDoc: NavDoc): Bundle = bundleOf("nav_doc" to navDoc)
    }
}
