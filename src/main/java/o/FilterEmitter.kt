package o

import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each path-keyed map into the options stored under key, or empty options when key is
 * absent.
 */
class FilterEmitter(private val downstream: FlowCollector<FilterOptions>, private val key: String) : FlowCollector<Map<String, FilterOptions>> {
    override suspend fun emit(value: Map<String, FilterOptions>) {
        downstream.emit(
            value[key] ?: FilterOptions(emptyMap())
        )
    }
}
