/*
 * Runs server-side app scripts for the repository's active event and passes the events they return
 * to AppScriptBridge. executeAppScriptFlow gets a script URL from a builder loaded by reflection.
 * It then sends either a JSON request or a multipart upload, chosen by post type. Each successful
 * reply goes through handleEvents, and its "response" entry is converted to the caller's type with
 * Jackson. The executeAppScript overloads launch that flow in the shared scope and send failures
 * to Logger and an optional callback; the onLoad, onShow and onHide entry points fetch a lifecycle
 * URL and feed each map-valued entry of the reply to handleEvents, which can start further scripts
 * through executeAppScript.
 */
package com.prirero.android.appscripts

import android.net.Uri
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import o.ServiceLocator
import o.MainApplication
import common.Logger
import app.UriPaths
import core.AppScriptBridge
import kotlinx.coroutines.Dispatchers
import o.ClassProvider
import o.EventRepository
import o.GetJsonRequest
import o.SendRequestLambda
import o.UploadPartRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.MediaType.Companion.toMediaType
import java.io.File
import java.util.Locale
import java.util.TimeZone

/**
 * All three defaults come from ServiceLocator or Dispatchers; the flow's upstream work and the
 * params JSON serialization run on dispatcher, while uploads switch to repository.dispatcher.
 */
class AppScriptsExecutor(
    val repository: EventRepository = ServiceLocator.eventRepository(),
    val scope: CoroutineScope = ServiceLocator.applicationScope,
    val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) {

    /**
     * The flow is cold: nothing is built or sent until it is collected, and each collection makes
     * one request and emits at most one value. T is reified so that jacksonTypeRef keeps the full
     * generic type, such as List<Foo>.
     */
    inline fun <reified T> executeAppScriptFlow(appScriptInfo: AppScriptInfo): Flow<T> {
        val typeRef = jacksonTypeRef<T>()
        return flow {
            // The event is read from ServiceLocator, not from the repository field, so a
            // repository passed to the constructor does not change which event's nodeUrl and eid
            // are used.
            val event = ServiceLocator.eventRepository().activeEvent
            val path = fixOpenDocumentPath(appScriptInfo.path)
            // The URL builder is resolved at runtime and invoked by reflection.
            val sourceUrl = try {
                (ClassProvider.loadClass(
                    ViewConfiguration.getKeyRepeatTimeout() shr 16,
                    32 - TextUtils.getTrimmedLength(""),
                    TextUtils.indexOf("", "").toChar()
                ) as Class<*>)
                    .getMethod("write", String::class.java, String::class.java, String::class.java)
                    .invoke(null, event.nodeUrl, event.eid, path) as String
            } catch (e: Throwable) {
                // Reflection wraps what the invoked method throws in an InvocationTargetException;
                // rethrowing its cause fails the flow with the builder's own exception.
                throw e.cause ?: e
            }
            // Null params are treated as an empty map; for the default branch, listParams still
            // takes precedence when it is non-null.
            val paramsMap = appScriptInfo.params ?: emptyMap()
            val result = when (appScriptInfo.postType) {
                AppScriptInfo.AppScriptInfoPostType.MULTIPART_FEED_POST -> {
                    // The helper returns a Pair, which is destructured into the params part and
                    // the file parts.
                    postFeedImageOrVideoMultipart(
                        paramsMap
                    ).let { (param, filesParts) ->
                        withContext(repository.dispatcher) {
                            // Only the upload runs on repository.dispatcher; after withContext
                            // returns, the flow continues on dispatcher.
                            UploadPartRequest(repository, sourceUrl, param, filesParts).execute()
                        }
                    }
                }
                AppScriptInfo.AppScriptInfoPostType.MULTIPART_NOTES_POST -> {
                    postNoteImagesMultipart(
                        paramsMap
                    ).let { (param, filesParts) ->
                        withContext(repository.dispatcher) {
                            UploadPartRequest(repository, sourceUrl, param, filesParts).execute()
                        }
                    }
                }
                else -> {
                    // No headers are passed; whichever of listParams or params is used goes
                    // through buildParams first.
                    appScriptInfo.run { repository.GetJsonRequest(sourceUrl, repository.buildParams(this.listParams ?: paramsMap), emptyMap()) }
                }
            }
            // The Success data must be a Map at runtime or the cast throws; the key and value
            // types are not checked.
            if (result is NetworkResult.Success) {
                @Suppress("UNCHECKED_CAST")
                emit(result.data as Map<String, Any>)
            }
            // An Error result fails the flow with its exception, which the catch in
            // executeAppScript receives. Any other result emits nothing, so the flow completes
            // empty.
            if (result is NetworkResult.Error) {
                throw (result.exception)
            }
        }.onEach {
            // Events are handled before the response is extracted, so a reply without a "response"
            // entry still has its events dispatched.
            handleEvents(it)
        }.mapNotNull {
            // A missing or null "response" drops the value, and collectors receive nothing.
            it["response"]
        }.map {
            val mapper = EventRepository.objectMapper()
            // With T = Any, as in executeAppScript, the value stays a generic tree of maps and
            // lists.
            mapper.convertValue(it, typeRef)
        }.flowOn(dispatcher)
    }

    /**
     * Returns at once and discards the result. The catch block logs the error, then runs
     * errorCallback inside the scope's coroutine, so the callback is not run on the caller's
     * thread.
     */
    @JvmOverloads
    fun executeAppScript(jsSourceName: String, params: Map<String, Any> = mapOf(), errorCallback: ((Throwable) -> Unit)? = null) {
        scope.launch {
            executeAppScriptFlow<Any>(AppScriptInfo(jsSourceName, params)).catch {
                Logger.error(it)
                errorCallback?.invoke(it)
            }.collect()
        }
    }

    /**
     * Takes a full AppScriptInfo, so its post type and listParams are honored, unlike the overload
     * above.
     */
    @JvmOverloads
    fun executeAppScript(appScriptInfo: AppScriptInfo, errorCallback: ((Throwable) -> Unit)? = null) {
        scope.launch {
            executeAppScriptFlow<Any>(appScriptInfo).catch {
                Logger.error(it)
                errorCallback?.invoke(it)
            }.collect()
        }
    }

    /**
     * Requires a "_media_meta" map. When it has "data", the file extension picks the parts: "jpg"
     * gives one image/jpeg "media" part, and "mp4" gives a video "media" part plus a "thumbnail"
     * part. Any other extension, including "JPG" because the match is case-sensitive, adds no file
     * parts.
     */
    suspend fun postFeedImageOrVideoMultipart(appScriptParams: Map<String, Any>): Pair<MultipartBody.Part, List<MultipartBody.Part>> {
        val props = appScriptParams.toMutableMap()
        val mediaMeta = appScriptParams["_media_meta"] as MutableMap<String, Any>
        val fileParts = mutableListOf<MultipartBody.Part>()
        if (mediaMeta.containsKey("data")) {
            val imageFile = File(mediaMeta["data"] as String)
            when (imageFile.extension) {
                "jpg" -> {
                    val requestFile = imageFile.asRequestBody("image/jpeg".toMediaType())
                    val server = MultipartBody.Part.createFormData("media", imageFile.name, requestFile)
                    fileParts.add(server)
                }
                "mp4" -> {
                    // props is a shallow copy, so mediaMeta is the same map that props and the
                    // caller hold. Removing "thumbnail" therefore changes the serialized
                    // "_media_meta" as well as the caller's map.
                    props["_thumbnail_meta"] = mediaMeta["thumbnail"] as Map<String, Any>
                    mediaMeta.remove("thumbnail")
                    val requestFile = imageFile.asRequestBody("video/mp4".toMediaType())
                    val server = MultipartBody.Part.createFormData("media", imageFile.name, requestFile)
                    fileParts.add(server)
                    val thumbnailMeta = props["_thumbnail_meta"] as Map<String, Any>
                    val thumbnailFile = File(thumbnailMeta["data"] as String)
                    val jpegType = "image/jpeg".toMediaType()
                    val thumbnailRequestFile = thumbnailFile.asRequestBody(jpegType)
                    val thumbnailServer = MultipartBody.Part.createFormData("thumbnail", thumbnailFile.name, thumbnailRequestFile)
                    fileParts.add(thumbnailServer)
                }
            }
        }
        // The params JSON includes the changes made above.
        val paramsServer = convertParamsToPart(props)
        return Pair(paramsServer, fileParts)
    }

    /**
     * Walks note.rich_text_body. Each "image" block with image_data becomes a file part named
     * after its timestamp, gets media_key and content_type, and loses image_data. Each "image"
     * block without image_data gets an "id" taken from its url. The blocks are changed in place
     * and are shared with props, so these changes reach the serialized params.
     */
    suspend fun postNoteImagesMultipart(appScriptParams: Map<String, Any>): Pair<MultipartBody.Part, List<MultipartBody.Part>> {
        val props = appScriptParams.toMutableMap()
        val note = appScriptParams["note"] as MutableMap<String, Any>?
        val richContentDocArray = note?.get("rich_text_body") as List<MutableMap<String, Any>>?
        val images = richContentDocArray?.filter {
            it["type"] == "image"
        }
        val fileParts = mutableListOf<MultipartBody.Part>()
        // If "note" or its "rich_text_body" is missing, images is null and !! throws a
        // NullPointerException.
        images!!.forEach { images ->
            val richTextField = images["image_data"] as Map<String, String>?
            if (richTextField != null) {
                // A timestamp of 1700 gives "media-1700"; a missing timestamp gives "media-null".
                val mediaKey = "media-${images["timestamp"]}"

                images["media_key"] = mediaKey
                images["content_type"] =
                    (richTextField["content_type"] as String)
                val filePartPath = UriPaths.resolvePath(MainApplication.instance, Uri.parse(richTextField["data"]))
                val imageFile = File(filePartPath)
                val richBodyContentTypePart = richTextField["content_type"]
                // A null content_type gives a request body with no media type.
                val requestFile = imageFile.asRequestBody(richBodyContentTypePart?.toMediaType())
                // Removing image_data keeps the data URI out of the serialized params.
                images.remove("image_data")
                fileParts.add(
                    MultipartBody.Part.createFormData(
                        mediaKey,
                        imageFile.name,
                        requestFile
                    )
                )
            } else {
                val richTextField = images["url"] as String
                val idSegs = richTextField.split("/")
                val ids = idSegs.filter { it.isNotEmpty() }
                // For a url of "/abc/def", the empty segments are dropped and id becomes "abc"; a
                // url with no non-empty segment makes ids[0] throw.
                images["id"] = ids[0]
            }
        }
        val paramsServer = convertParamsToPart(props)
        return Pair(paramsServer, fileParts)
    }

    /**
     * The JSON serialization of the whole params map runs on dispatcher.
     */
    suspend fun convertParamsToPart(appScriptParams: Map<String, Any>): MultipartBody.Part = withContext(dispatcher) {
        MultipartBody.Part.createFormData(
            "params", ObjectMapperFactory.getObjectMapper().writeValueAsString(appScriptParams)
        )
    }

    /**
     * When at least two "steps" events have non-empty params, those params are merged into one
     * "steps" event with params.list, and every individual "steps" event is then skipped. For
     * example, three steps events, one of them with empty params, give a list of two, and none of
     * the three is sent alone. With fewer, each steps event is sent unchanged.
     */
    fun handleEvents(responseJSON: Map<String, Any>) {
        try {
            val events = responseJSON["events"] as List<HashMap<String, Any>>?
            var handledSteps = false
            events?.let {
                it.filter {
                    (it["method"] as? String).orEmpty() == "steps"
                }.takeIf { it.size > 1 }?.apply {
                    val list = map {
                        (it["params"] as? Map<String, Any>).orEmpty()
                    }.filter { it.isNotEmpty() }.takeIf { it.size > 1 }


                    if (list != null) {
                        Logger.debug(list.toString())
                        handledSteps = true
                        val eventList = mapOf(
                            "method" to "steps",
                            "params" to mapOf(
                                "list" to list,
                            )
                        )
                        // Sent before the per-event loop, so the merged steps event reaches the
                        // bridge ahead of the other events.
                        AppScriptBridge.send(eventList)
                    }
                }

                it.forEach { e ->
                    val method = (e["method"] as? String).orEmpty()
                    // An "openDocument" event starts a new script run, and fixOpenDocumentPath
                    // rewrites its path; the replies of that run are handled here again.
                    if (method == "openDocument") {
                        val params = e["params"] as? Map<String, Any> ?: emptyMap()
                        executeAppScript(method, params)
                    } else if (method != "steps") {
                        AppScriptBridge.send(e)
                    } else {
                        if (!handledSteps) {
                            AppScriptBridge.send(e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a bad cast, is only logged; events already sent stay sent, and
            // the remaining ones are skipped.
            Logger.error(e, "AppscriptsExecutor - handleDataEvents")
        }
    }

    fun executeOnLoadAppScripts() {
        // The URL is built in the executor's scope, so a failure there is reported, not thrown to
        // the caller.
        scope.launch {
            // Does nothing when there is no active event.
            if (repository.hasActiveEvent()) {
                val event = repository.activeEvent
                // The URL builder is resolved at runtime and invoked by reflection.
                val sourceUrl = try {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    (ClassProvider.loadClass(
                        ViewConfiguration.getPressedStateDuration() shr 16,
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 32,
                        (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                    ) as Class<*>)
                        .getMethod("MediaBrowserCompat\$ItemReceiver", String::class.java, String::class.java)
                        .invoke(null, event.nodeUrl, event.eid) as String
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // executeAppEventAppScripts launches its own coroutine, so this one ends without
                // waiting for the request.
                executeAppEventAppScripts(sourceUrl)
            }
        }
    }

    fun executeOnShowAppScripts() {
        // The URL is built in the executor's scope, so a failure there is reported, not thrown to
        // the caller.
        scope.launch {
            if (repository.hasActiveEvent()) {
                val event = repository.activeEvent
                // The URL builder is resolved at runtime and invoked by reflection.
                val sourceUrl = try {
                    (ClassProvider.loadClass(
                        ExpandableListView.getPackedPositionType(0L),
                        31 - MotionEvent.axisFromString(""),
                        TextUtils.getOffsetAfter("", 0).toChar()
                    ) as Class<*>)
                        .getMethod("AudioAttributesImplApi21Parcelizer", String::class.java, String::class.java)
                        .invoke(null, event.nodeUrl, event.eid) as String
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                executeAppEventAppScripts(sourceUrl)
            }
        }
    }

    fun executeOnHideAppScripts() {
        // The URL is built in the executor's scope, so a failure there is reported, not thrown to
        // the caller.
        scope.launch {
            if (repository.hasActiveEvent()) {
                val event = repository.activeEvent
                // The URL builder is resolved at runtime and invoked by reflection.
                val sourceUrl = try {
                    (ClassProvider.loadClass(
                        -1 - ExpandableListView.getPackedPositionChild(0L),
                        31 - TextUtils.lastIndexOf("", '0', 0, 0),
                        (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                    ) as Class<*>)
                        .getMethod("IconCompatParcelizer", String::class.java, String::class.java)
                        .invoke(null, event.nodeUrl, event.eid) as String
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                executeAppEventAppScripts(sourceUrl)
            }
        }
    }

    /**
     * The query parameters are appended to any already in the URL, for example
     * "?platform=android&env=native&timezone=Europe/Berlin&lang=en-US".
     */
    private fun executeAppEventAppScripts(url: String) {
        scope.launch {
            val modifiedUri = Uri.parse(url).buildUpon()
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("env", "native")
                .appendQueryParameter(
                    "timezone", "${TimeZone.getDefault().id}"
                )
                .appendQueryParameter(
                    "lang", "${Locale.getDefault().toLanguageTag()}"
                ).toString()
            // The request is sent with an empty params map.
            val result = SendRequestLambda(repository, modifiedUri, emptyMap())()
            // Only top-level entries whose values are maps are handed to handleEvents; other
            // entries are ignored.
            if (result is NetworkResult.Success) {
                (result.data as Map<String, Any>).forEach {
                    (it.value as? Map<String, Any>)?.apply {
                        handleEvents(this)
                    }
                }
            }
            if (result is NetworkResult.Error) {
                // A request error is logged only; no callback is called, and nothing is rethrown.
                Logger.error(result.exception)
            }
        }
    }

    /**
     * The match is exact and case-sensitive; every other path is returned as is.
     */
    fun fixOpenDocumentPath(path: String) = if (path == "openDocument") {
        "actions/open-document"
    } else {
        path
    }

}
