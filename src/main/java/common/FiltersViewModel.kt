/*
 * View model that, on creation, loads the filter options listed in a NavDoc's remote filters map
 * and publishes them as view state. The init coroutine emits a loading state, loads through the
 * repository, then copies the repository's current selection for the remote path into
 * selectedFilters. Last, it emits the loaded filters with that selection. The UI reads state, a
 * read-only view of events.
 */
package common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirero.android.models.navdoc.NavDoc
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import o.FilterOptions
import o.Injection
import o.RemoteFiltersRepository
import o.RemoteFiltersViewState

/**
 * Loads the remote filters of a [NavDoc] and keeps the selected ones.
 */
class FiltersViewModel(
    private val navDoc: NavDoc,
    val filtersController: RemoteFiltersRepository = Injection.filterStore
) : ViewModel() {

    /**
     * A missing or non-string path entry becomes an empty string.
     */
    private val filtersPath = (navDoc.remoteDsFilters?.get("path") as? String) ?: ""
    val remotePath = (navDoc.remoteDs?.get("path") as? String) ?: ""

    val events = MutableStateFlow(RemoteFiltersViewState(true))

    val state = events.asStateFlow()

    var selectedFilters = mutableMapOf<String, List<String>>()

    var changed = false

    init {
        viewModelScope.launch {
            // Without a filters list the coroutine returns early, leaving the initial loading
            // state.
            val filters = navDoc.remoteDsFilters?.get("filters") as? List<String> ?: return@launch

            events.emit(RemoteFiltersViewState(true))

            val result = filtersController.load(filtersPath, filters)

            selectedFilters = (filtersController.state.value[remotePath] ?: FilterOptions(emptyMap()))
                .filters
                .toMutableMap()

            // A null result emits nothing more, so the view stays in its loading state.
            if (result != null) {
                events.emit(
                    RemoteFiltersViewState(
                        filters = result.filters,
                        selectedFilters = FilterOptions(selectedFilters.toMutableMap()).filters,
                        expandAll = true
                    )
                )
            }
        }
    }

    class Factory(private val navDoc: NavDoc) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FiltersViewModel(navDoc) as T
        }
    }
}
