package o

import android.net.Uri
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RemoteFiltersRepository(private val prireRoRepository: EventRepository) {
    val mutableState: MutableStateFlow<Map<String, FilterOptions>> = MutableStateFlow(emptyMap())
    val state: StateFlow<Map<String, FilterOptions>> = mutableState.asStateFlow()

    constructor() : this(ServiceLocator.eventRepository())

    private fun baseUrl(): String {
        // Without an active event there is no base URL
        val event = try {
            prireRoRepository.activeEvent
        } catch (e: UninitializedPropertyAccessException) {
            // With no active event the URL is empty, and load then returns null without fetching.
            return ""
        }
        val nodeUrl = event.nodeUrl
        val eid = event.eid
        return try {
            // The URL is built by a static method of a class resolved at runtime
            (ClassProvider.loadClass(
                ViewConfiguration.getTouchSlop() shr 8,
                32 - TextUtils.indexOf("", "", 0),
                KeyEvent.keyCodeFromString("").toChar()
            ) as Class<*>)
                .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                .invoke(null, nodeUrl, eid) as String
        } catch (e: Throwable) {
            // Rethrows the underlying cause so callers do not see the reflection wrapper
            // exception.
            throw e.cause ?: e
        }
    }

    /**
     * Returns null when there is no base URL or the fetch does not succeed. For path "/a" and
     * filters [x, y], the URL is base/a?filters=x%2Cy, because the query value encodes the comma.
     */
    suspend fun load(
        path: String,
        filters: List<String>
    ) = when {
        baseUrl().isEmpty() -> null

        else -> Uri.parse(baseUrl()).buildUpon().appendEncodedPath(path.removePrefix("/")).let { builder ->
            (filters.takeIf {
                // An empty filter list adds no filters parameter.
                it.isNotEmpty()
            }?.let { list ->
                builder.appendQueryParameter(
                    "filters",
                    list.joinToString(",")
                )
            } ?: builder).build().toString()
        }.let {
            when (val response = prireRoRepository.fetchList(it)) {
                is NetworkResult.Success -> response.parseFilterOptions()
                else -> null
            }
        }
    }

    fun addPath(path: String) {
        // Registers an empty set of filter options under the path, retrying until the state is swapped
        do {
            val current = mutableState.value
            // Works on a copy so the current map is never mutated. Any existing entry for the path
            // is replaced with empty options.
            val updated = current.toMutableMap().apply {
                this[path] = FilterOptions(emptyMap())
            }
        } while (!mutableState.compareAndSet(current, updated))
    }

    companion object {
        /**
         * Drops entries whose key is missing, not a string or empty, and entries whose options are
         * missing or empty. When a key repeats, the last entry wins.
         */
        private fun NetworkResult.Success<out List<Map<String, Any>>>.parseFilterOptions(): FilterOptions =
            FilterOptions(data.map { map ->
                (map["key"] as? String).orEmpty() to (map["options"] as? List<String> ?: emptyList())
            }.filter { (key, options) ->
                !(key.isEmpty() || options.isEmpty())
            }.toMap())
    }
}

/*
* Wraps a flow of filter options mapped by path and emits the options stored under the key provided,
* or empty options when there are none.
*
* */
class FilterOptionsFlow(private val source: Flow<Map<String, FilterOptions>>, private val key: String) : Flow<FilterOptions> {
    override suspend fun collect(collector: FlowCollector<FilterOptions>) {
        source.collect(FilterEmitter(collector, key))
    }
}
