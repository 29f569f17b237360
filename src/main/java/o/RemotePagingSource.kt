/*
 * Loads pages of list rows from a remote endpoint. The base URL of the active event is computed
 * once, when the object is built. Each load adds the path, bookmark, search and filter parameters
 * to that URL and fetches it through the repository. The "documents" in the response are turned
 * into rows by the factory, and the response's "bookmark" becomes the key for the next page. If no
 * rows come back, the error depends on whether a search or filters were active.
 */
package o

import android.media.AudioTrack
import android.net.Uri
import android.text.TextUtils
import android.view.ViewConfiguration
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.fragments.paginatedlist.PaginatedListError
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo

/** Paging source for paginated lists loaded page by page from a remote URL. */
class RemotePagingSource(
    navDoc: RenderableNavDoc,
    private val prireRoRepository: EventRepository,
    private val path: String,
    private val searchQuery: String,
    private val filters: Map<String, List<String>>,
) : PagingSource<String, BaseRowInfo>() {

    private val rowInfoFactory =
        RowInfoFactory(navDoc)

    // Base URL of the active event; empty while no event has been set
    private val eventUrl: String = run {
        // Reading activeEvent before it is set throws UninitializedPropertyAccessException, which
        // is treated as no event and gives an empty URL.
        val event: PrireRoEvent? = try {
            prireRoRepository.activeEvent
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        if (event == null) {
            ""
        } else {
            try {
                val maxVolume = AudioTrack.getMaxVolume()
                // Looks up a class at runtime and calls its static method by name
                (ClassProvider.loadClass(
                    (if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1) - 1,
                    (ViewConfiguration.getLongPressTimeout() shr 16) + 32,
                    TextUtils.indexOf("", "", 0, 0).toChar(),
                ) as Class<*>)
                    .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                    .invoke(null, event.nodeUrl, event.eid) as String
            } catch (e: Throwable) {
                // Reflection wraps errors from the invoked method, so the cause is rethrown and
                // construction fails instead of yielding an empty URL.
                throw e.cause ?: e
            }
        }
    }

    override suspend fun load(
        params: LoadParams<String>,
    ): LoadResult<String, BaseRowInfo> {
        // With no active event, every load fails without a network call.
        if (eventUrl.isEmpty()) {
            return LoadResult.Error(Throwable("Event url is empty"))
        }
        val url = buildUrl(params.key)
        val networkResult = prireRoRepository.fetch(url)
        return when (networkResult) {
            is NetworkResult.Error -> LoadResult.Error(networkResult.exception)
            // Loading is not a valid answer to a finished fetch, so it is mapped to an error
            // rather than a page.
            NetworkResult.Loading ->
                LoadResult.Error(Throwable("Loading shouldn't be emitted in RemotePagingSource"))
            is NetworkResult.Success -> toLoadResult(networkResult)
        }
    }

    private fun toLoadResult(result: NetworkResult.Success<Map<String, Any>>):
        LoadResult<String, BaseRowInfo> {
        // If "documents" is missing or not a list, the whole page fails.
        val documents = result.data["documents"] as? List<*>
            ?: return LoadResult.Error(Throwable("Could not calculate row info"))
        // Each entry must be a map; it is wrapped with its "_id" (empty string when absent), and a
        // null from the factory drops that entry.
        val rowInfoList = documents.mapNotNull { docMap ->
            val mappedData = mapOf(
                "doc" to docMap,
                "_id" to ((docMap as Map<*, *>)["_id"] ?: "")
            )
            rowInfoFactory.create(mappedData)
        }
        return if (rowInfoList.isNotEmpty()) {
            val lastKey = result.data["bookmark"] as? String
            // prevKey is null, so paging only moves forward; a missing or empty bookmark ends the
            // list.
            LoadResult.Page(rowInfoList, null, lastKey?.ifEmpty { null })
        } else when {
            searchQuery.isNotEmpty() ->
                LoadResult.Error(PaginatedListError.NoResultsForSearchQuery)
            filters.isNotEmpty() ->
                LoadResult.Error(PaginatedListError.NoResultsForFilters)
            else -> LoadResult.Error(PaginatedListError.NoData)
        }
    }

    private fun buildUrl(lastKey: String?): String {
        val newUrl = Uri.parse(eventUrl)
            .buildUpon()
            .appendEncodedPath(path.removePrefix("/"))
        // A null or empty key, as on the first load or a refresh, adds no bookmark.
        lastKey?.let { if (lastKey.isNotEmpty()) newUrl.appendQueryParameter("bookmark", it) }
        if (searchQuery.isNotEmpty()) {
            newUrl.appendQueryParameter("search", searchQuery)
        }
        // Categories with no values are skipped; for example, color mapped to red and blue becomes
        // one parameter, color with the value red,blue.
        for ((category, values) in filters) {
            if (values.isNotEmpty()) {
                newUrl.appendQueryParameter(category, values.joinToString(","))
            }
        }
        return newUrl.build().toString()
    }

    @Suppress("UNUSED_PARAMETER")
    override fun getRefreshKey(state: PagingState<String, BaseRowInfo>): String? = ""
}
