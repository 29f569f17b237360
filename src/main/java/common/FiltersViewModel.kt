package common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirero.android.models.navdoc.NavDoc
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Loads the remote filters of a [NavDoc] and keeps the selected ones.
 */
class FiltersViewModel(
    private val navDoc: NavDoc,
    private val filtersController: FiltersController = FiltersControllers.getDefault()
) : ViewModel() {

    /**
     * A missing or non-string path falls back to an empty string.
     */
    private val filtersPath = (navDoc.remoteDsFilters?.get("path") as? String) ?: ""
    val remotePath = (navDoc.remoteDs?.get("path") as? String) ?: ""

    val events = MutableStateFlow(FiltersUiState(true))

    val state = events.asStateFlow()

    var selectedFilters = mutableMapOf<String, List<String>>()
        private set

    var changed = false

    init {
        viewModelScope.launch {
            // Without a filters list the coroutine ends and the state keeps its initial value.
            val filters = navDoc.remoteDsFilters?.get("filters") as? List<String> ?: return@launch

            events.emit(FiltersUiState(true))

            val result = filtersController.loadFilters(filtersPath, filters)

            // Selection comes from the controller's saved state for remotePath and is replaced
            // even when loading returned null.
            selectedFilters = (filtersController.filterState.value[remotePath] ?: FilterSet(emptyMap()))
                .filters
                .toMutableMap()

            // A null result emits nothing, so the state stays as last emitted.
            if (result != null) {
                events.emit(
                    FiltersUiState(
                        filters = result.filters,
                        selectedFilters = FilterSet(selectedFilters.toMutableMap()).filters,
                        isReady = true
                    )
                )
            }
        }
    }

    class Factory(private val navDoc: NavDoc) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Always builds FiltersViewModel with the default controller, whatever modelClass asks
            // for.
            return FiltersViewModel(navDoc) as T
        }
    }
}
