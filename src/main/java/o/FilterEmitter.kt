package o

import o._resync

class FilterEmitter(private val downstream: _resync<FilterOptions>, private val key: String) : _resync<Map<String, FilterOptions>> {
    /**
     * A missing key still emits a value, which is then empty options.
     */
    override suspend fun emit(value: Map<String, FilterOptions>) {
        downstream.emit(
            value[key] ?: FilterOptions(emptyMap())
        )
    }
}
