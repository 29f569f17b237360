package o

/**
 * Filters of a remote list by key: the choices a list offers, or the ones picked for it.
 */
data class FilterOptions(val filters: Map<String, List<String>>)
