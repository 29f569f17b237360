/*
 * Loads one document's data source and hands the first decoded list to the NavHandler. Enum
 * sources decode through SourceDataLoader. JavaScript and URL sources first build an HTTP method,
 * URL and optional params from the active event. They then fetch JSON with a GET or POST loader,
 * which falls back to a cached or event-based flow on error. Nothing is stored when the chosen
 * flow emits nothing.
 */
package o

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.prirero.android.models.DataSource
import com.prirero.android.modules.meeting.data.MeetingNavDoc
import java.util.Locale
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

/**
 * Trigger load for a given ds
 */
class DataSourceLoader(
    private val handler: NavHandler,
    private val docId: String
) {

    suspend fun load() {
        // Throws if the handler has no navigation document or if that document is not a
        // MeetingNavDoc.
        val navDoc = handler.navDoc!! as MeetingNavDoc

        // Without a source loader on the participants there is nothing to load.
        val loader = navDoc.participants.sourceLoader ?: return
        val dataFlow = if (loader.dataSource.sourceType == DataSource.Type.Enum) {
            val reference = DataSourceMapListTypeReference()
            SourceDataLoader(loader, reference).flowOn(loader.dispatcher)
        } else {
            val event = loader.repository.activeEvent
            // Remote sources need the active event's node URL and eid; without an event the flow
            // is empty and load returns without updating.
            if (event == null) {
                emptyFlow<List<Map<String, Any>>>()
            } else {
                val headers = loader.getRenderedHeaders()
                val request = when (loader.dataSource.sourceType) {
                    DataSource.Type.JavaScript -> {
                        val nodeUrl = event.nodeUrl
                        val eid = event.eid
                        val payload = loader.getRenderedString(loader.dataSource.jsPath)
                        // The URL helper is resolved at runtime and invoked by reflection
                        val scriptUrl = try {
                            (ClassProvider.loadClass(
                                ViewConfiguration.getTapTimeout() shr 16,
                                32 - TextUtils.indexOf("", ""),
                                (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
                            ) as Class<*>)
                                .getMethod("write", String::class.java, String::class.java, String::class.java)
                                .invoke(null, nodeUrl, eid, payload) as String
                        } catch (e: Throwable) {
                            // Reflection wraps failures of the invoked method, so its cause is
                            // rethrown when present to surface the real exception.
                            throw e.cause ?: e
                        }
                        // JavaScript sources are always posted, carrying the rendered params.
                        Triple("POST", scriptUrl, loader.getRenderedParams())
                    }
                    DataSource.Type.URL -> {
                        // A null method becomes an empty string, which then matches neither GET
                        // nor POST and raises an error below.
                        val method = (loader.dataSource.method ?: "").uppercase(Locale.getDefault())
                        val nodeUrl = event.nodeUrl
                        val eid = event.eid
                        // The URL helper is resolved at runtime and invoked by reflection
                        val baseUrl = try {
                            (ClassProvider.loadClass(
                                ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 1,
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 32,
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                            ) as Class<*>)
                                .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                                .invoke(null, nodeUrl, eid) as String?
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val methodUrl = baseUrl + loader.getRenderedString(loader.dataSource.sourceUrl)
                        // URL sources send no params, so a POST from here falls back to an empty
                        // map below.
                        Triple(method, methodUrl, null)
                    }
                    else -> {
                        error("Unknown ds type for: ${loader.docId} - ${loader.dataSource.sourceType}")
                    }
                }

                val httpMethod = request.first
                val httpUrl = request.second
                val params = request.third

                when (httpMethod) {
                    "GET" -> {
                        val repository = loader.repository
                        val reference = MapListTypeReference()
                        GetJsonLoader(repository, httpUrl, headers, false, reference)
                            .catch {
                                // On any upstream error the GET falls back to the cached response
                                // for the same URL through ActiveEventLoader.
                                emitAll(ActiveEventLoader(repository, httpUrl).load())
                            }
                            .flowOn(repository.dispatcher)
                    }
                    "POST" -> {
                        val repository = loader.repository
                        // Params go through the repository's buildParams before posting, and the
                        // fallback reuses them unchanged.
                        val prepareParams = repository.buildParams(params ?: emptyMap<String, Any>())
                        val reference = MapListTypeReference()
                        PostJsonLoader(repository, httpUrl, prepareParams, headers, false, reference)
                            .catch {
                                // A failed POST falls back to EventRequestFlow with the same URL
                                // and prepared params; this branch sets no dispatcher of its own.
                                emitAll(EventRequestFlow(repository, httpUrl, prepareParams))
                            }
                    }
                    else -> {
                        error("Unknown method type for: ${loader.docId}")
                    }
                }
            }
        }

        // Only the first emitted list is used; a flow that completes empty leaves the handler's
        // data untouched.
        val data = dataFlow.firstOrNull() ?: return
        handler.updateData(docId, data)
    }
}
