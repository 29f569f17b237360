/*
 * Turns a DataSource into a Flow of decoded data, either by converting the embedded source
 * directly or by building a request against the repository's active event. load chooses the URL,
 * HTTP method and parameters by source type, rendering templated strings with renderValues through
 * TemplateRenderer, then hands off to the repository's GET or POST flow. reload runs load in the
 * given scope and discards both its values and its errors, so only the repository call's side
 * effects remain. The companion factory builds a loader with every other argument left at its
 * default.
 */
package com.prirero.android.models.ds

import android.media.AudioTrack
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.prirero.android.utils.ObjectMapperFactory
import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import com.prirero.android.models.DataSource
import com.prirero.android.utils.RenderValues
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import o.ClassProvider
import o.EventRepository
import o.TemplateRenderer
import o.ServiceLocator
import kotlin.jvm.JvmStatic

class SourceLoader(
    val dataSource: DataSource,
    val docId: String? = null,
    val renderValues: RenderValues = RenderValues(),
    val scope: CoroutineScope = ServiceLocator.applicationScope,
    val repository: EventRepository = ServiceLocator.eventRepository(),
    val dispatcher: CoroutineDispatcher = repository.dispatcher
) {
    fun reload(cache: Boolean = true) {
        scope.launch {
            // Errors are swallowed here, including those load throws for an unknown type or
            // method, since load is called inside the wrapping flow.
            flow<Any> { emitAll(load<Any>(cache)) }.catch { }.collect()
        }
    }

    fun getRenderedString(value: String?): String {
        return TemplateRenderer.render(value, renderValues)
    }

    /**
     * Both keys and values are rendered; if two keys render to the same string, the later entry
     * overwrites the earlier one. A null sourceHeaders gives an empty map.
     */
    fun getRenderedHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        dataSource.sourceHeaders?.forEach { (key, value) ->
            val strKey = TemplateRenderer.render(key, renderValues)
            val strValue = TemplateRenderer.render(value, renderValues)
            headers[strKey] = strValue
        }
        return headers
    }

    /**
     * A null params map is treated as empty, so callers always get a map back.
     */
    fun getRenderedParams(): MutableMap<String, Any> {
        val params = dataSource.params ?: mapOf()
        return TemplateRenderer.renderMap(params, renderValues)
    }

    /**
     * Inline and reified so that jacksonTypeRef and the repository calls keep the caller's full
     * generic type T. Unknown source types or methods throw as soon as load is called, before any
     * flow is returned.
     */
    inline fun <reified T> load(cache: Boolean = true): Flow<T> {
        // Enum sources need no network call or event: the stored source is converted with Jackson,
        // running on dispatcher.
        if (DataSource.Type.Enum == dataSource.sourceType) {
            val typeRef = jacksonTypeRef<T>()
            return flow<T> {
                emit(ObjectMapperFactory.getObjectMapper().convertValue(dataSource.source, typeRef))
            }.flowOn(dispatcher)
        }

        // Without an active event there is no node URL or eid, so an empty flow is returned
        // instead of failing.
        if (!repository.hasActiveEvent()) {
            return emptyFlow()
        }
        val event = repository.activeEvent

        val headers = getRenderedHeaders()
        val url: String
        val method: String
        val params: Map<String, Any>?

        // The node API URL helpers are looked up and called reflectively
        when (dataSource.sourceType) {
            DataSource.Type.JavaScript -> {
                val nodeUrl = event.nodeUrl
                val eid = event.eid
                val jsPath = getRenderedString(dataSource.jsPath)
                // The URL comes from a method looked up reflectively and called with nodeUrl, eid
                // and the rendered jsPath. Reflection wraps exceptions thrown inside the call, so
                // the cause is rethrown when present to surface the underlying error.
                url = try {
                    (ClassProvider.loadClass(
                        ViewConfiguration.getWindowTouchSlop() shr 8,
                        AudioTrack.getMaxVolume().compareTo(0.0f) + 31,
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                    ) as Class<*>)
                        .getMethod("write", String::class.java, String::class.java, String::class.java)
                        .invoke(null, nodeUrl, eid, jsPath) as String
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                params = getRenderedParams()
                // JavaScript sources always POST, sending the rendered params.
                method = "POST"
            }
            DataSource.Type.URL -> {
                // The method is upper-cased so that a stored "get" still matches "GET"; a null
                // method becomes empty and ends in the exception below.
                method = (dataSource.method ?: "").uppercase()
                val nodeUrl = event.nodeUrl
                val eid = event.eid
                // This reflective call takes only nodeUrl and eid and returns a base URL, to which
                // the rendered sourceUrl is appended.
                val apiUrl = try {
                    (ClassProvider.loadClass(
                        View.combineMeasuredStates(0, 0),
                        AudioTrack.getMaxVolume().compareTo(0.0f) + 31,
                        (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                    ) as Class<*>)
                        .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                        .invoke(null, nodeUrl, eid) as String?
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                url = apiUrl + getRenderedString(dataSource.sourceUrl)
                params = null
            }
            else -> {
                error("Unknown ds type for: $docId - ${dataSource.sourceType}")
            }
        }

        // GET requests carry no params. POST sends params, or an empty map when it is null, as it
        // always is for URL sources.
        return when (method) {
            "GET" -> {
                repository.getDataFlow<T>(url, headers, cache)
            }
            "POST" -> {
                repository.postDataFlow<T>(url, params ?: emptyMap(), headers, cache)
            }
            else -> {
                throw IllegalStateException("Unknown method type for: $docId")
            }
        }
    }

    companion object {
        /**
         * JvmStatic and JvmOverloads let Java call SourceLoader.forDataSource(ds) or
         * forDataSource(ds, docId) without going through Companion.
         */
        @JvmStatic
        @JvmOverloads
        fun forDataSource(dataSource: DataSource, docId: String? = null): SourceLoader =
            SourceLoader(dataSource, docId)
    }
}
