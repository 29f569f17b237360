/*
 * The pager's factory reads the current query and filters each time it builds a paging source, so
 * a refresh of the list picks up whatever search() or the filter store last set. The filter flow
 * is collected from creation, so its latest value is ready when the first source is built. uiState
 * stays loading until the cached pager emits its first PagingData.
 */
package com.prirero.android.fragments.paginatedlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.prirero.android.models.navdoc.DecoratedNavDoc
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import o.FilterOptions
import o.FilterOptionsFlow
import o.Injection
import o.PaginatedListViewState
import o.RemoteFiltersRepository
import o.RemotePagingSource
import o.ServiceLocator

/**
 * The pages of a remote list ("remote_ds" path) for the search query and the filters saved for
 * the list; a new query or new filters ask the screen to refresh.
 */
class PaginatedListViewModel(
    private val navDoc: DecoratedNavDoc,
    filtersRepository: RemoteFiltersRepository = Injection.filterStore
) : ViewModel() {

    /**
     * A missing or non-string "path" gives "", which both the filter flow and the paging source
     * receive.
     */
    private val path = (navDoc.remoteDs?.get("path") as? String) ?: ""

    private val query = MutableStateFlow("")

    val filterState: StateFlow<FilterOptions> = FilterOptionsFlow(filtersRepository.state, path)
        .stateIn(viewModelScope, SharingStarted.Eagerly, FilterOptions(emptyMap()))

    /**
     * drop(1) skips the value each StateFlow holds when collection starts, so only later changes
     * signal a refresh; a StateFlow does not re-emit an equal value, so searching the same text
     * twice signals once.
     */
    val refreshEvents = merge(query.drop(1), filterState.drop(1)).map { }

    private val mutableUiState = MutableStateFlow(PaginatedListViewState(loading = true))

    val uiState: StateFlow<PaginatedListViewState> = mutableUiState.asStateFlow()

    init {
        viewModelScope.launch {
            Pager(PagingConfig(pageSize = 20)) {
                // Runs once per new paging source and captures the query and filters as they are
                // at that moment, not when the pager was built.
                RemotePagingSource(navDoc, ServiceLocator.eventRepository(), path, query.value, filterState.value.filters)
            }.flow.cachedIn(viewModelScope).collect { mutableUiState.value = PaginatedListViewState(false, it) }
        }
    }

    fun search(text: String) {
        query.value = text
    }

    /**
     * Only the nav doc is passed, so the view model always uses the default filter store.
     */
    class Factory(private val navDoc: DecoratedNavDoc) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PaginatedListViewModel(navDoc) as T
    }
}
