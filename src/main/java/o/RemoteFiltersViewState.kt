package o

/**
 * This is a class to handle what each view in the Remote Filters need to display
 */
data class RemoteFiltersViewState(
    val loading: Boolean = false,
    private val error: String = "",
    val filters: Map<String, List<String>> = emptyMap(),
    val selectedFilters: Map<String, List<String>> = emptyMap(),
    val expandAll: Boolean = false
) {
    companion object {
        /**
         * Keeps filters, loading and error. expandAll is reset to false, and a null
         * selectedFilters keeps the current selection.
         */
        fun RemoteFiltersViewState.copy(
            selectedFilters: Map<String, List<String>>?
        ) = RemoteFiltersViewState(
            filters = filters,
            loading = loading,
            error = error,
            selectedFilters = selectedFilters ?: this.selectedFilters
        )
    }
}
