/*
 * Builds Android share intents from share parameters and starts a chooser from the fragment's
 * activity. shareExternal runs in the held scope and turns each entry of params["data"] into a
 * SharedItem. From those items it collects text lines, cached file uris and mime types into one
 * SEND or SEND_MULTIPLE intent. cacheFileAndGetUri does the download and the cache-file write on
 * the dispatcher, and both share methods use it. Before launching, grantUriPermissions gives each
 * activity that resolves the chooser intent access to the uris. Nothing is launched while
 * AppVisibility reports the app as not in the foreground.
 */
package com.prirero.android.helpers

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import core.AppVisibility
import kotlinx.coroutines.Dispatchers
import o.FileUtils
import o.ServiceLocator
import common.ErrorReporter
import o.UrlResolver
import okhttp3.Request

class ShareHelper private constructor(
    val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * Uses the ServiceLocator application scope and the IO dispatcher for downloads and cache-file
     * writes.
     */
    constructor() : this(ServiceLocator.applicationScope, Dispatchers.IO)

    fun shareExternal(
        fragment: Fragment,
        params: Map<String, Any>
    ) {
        // Returns at once; parsing, downloads and the launch all happen inside this coroutine.
        scope.launch {

            val title = CouchTyper.toStringValue(params["title"])
            val data = CouchTyper.toList<Map<String, String>>(params["data"])

            // The choice counts data entries, not files, so two text entries still give
            // SEND_MULTIPLE carrying only EXTRA_TEXT.
            val action = if (data.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND

            val shareIntent = Intent(action)

            val text = StringBuilder()
            val filesToUpload = arrayListOf<Uri>()
            val mimeTypes = hashSetOf<String>()

            data.forEach {

                val item = SharedItem(it)
                when (item.typeEnum) {
                    SharedItem.Type.TEXT -> {
                        text.append(item.content).append("\n")
                    }
                    // Only urls ending exactly in .jpg, .png or .jpeg are downloaded; the check is
                    // case-sensitive, so a page link or "photo.PNG" is added as a text line
                    // instead.
                    SharedItem.Type.URL -> if (item.content.isNotEmpty() && (item.content.endsWith(".jpg") || item.content.endsWith(
                            ".png"
                        ) || item.content.endsWith(".jpeg"))
                    ) {
                        val localUri = cacheFileAndGetUri(item.content, item.filename)
                        // A failed download returns null, and the item is then dropped without a
                        // text fallback.
                        localUri?.apply { filesToUpload.add(localUri) }
                    } else {
                        text.append(item.content).append("\n")
                    }
                    SharedItem.Type.IMAGE -> {
                        val localUri = cacheFileAndGetUri(item.content, item.filename)
                        localUri?.apply { filesToUpload.add(localUri) }
                    }
                    // Unknown items add no content, but their mime type is still collected below.
                    SharedItem.Type.UNKNOWN -> {
                    }
                }
                if (item.mimeType.isNotEmpty()) {
                    mimeTypes.add(item.mimeType)
                }
            }

            if (text.isNotEmpty()) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, text.toString())
            }

            // SEND only happens with a single data entry, so at most one uri exists there.
            if (filesToUpload.isNotEmpty()) {
                if (action == Intent.ACTION_SEND) shareIntent.putExtra(Intent.EXTRA_STREAM, filesToUpload[0])
                else shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, filesToUpload)
                // This assignment replaces any flags already set on the intent.
                shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }

            if (mimeTypes.size > 1) {
                shareIntent.type = "*/*"
                shareIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
            } else {
                shareIntent.type = mimeTypes.toTypedArray().firstOrNull() ?: "*/*"
            }

            val chooserIntent = Intent.createChooser(shareIntent, title)

            // Grants happen before the foreground check, so they are made even when the chooser is
            // then not started.
            grantUriPermissions(fragment, chooserIntent, filesToUpload)

            if (!AppVisibility.isInForeground()) return@launch

            fragment.activity?.startActivityForResult(chooserIntent, 27083)
        }
    }

    /**
     * Downloads [url] into the cache directory and returns a uri for the cached file, or null if that fails.
     * Without a [sharedFileName], the file is named after the url.
     */
    suspend fun cacheFileAndGetUri(
        url: String,
        sharedFileName: String?
    ): Uri? {
        // The inner catch covers the request on the dispatcher and the outer one covers resolve;
        // both report the error and give null.
        val inputStream = try {
            val cacheUrl = UrlResolver.resolve(url)
            withContext(dispatcher) {
                try {
                    val request = Request.Builder().url(cacheUrl).build()
                    val response = ServiceLocator.httpClient().newCall(request).execute()
                    // A failed response is closed here, while a successful body stream is passed
                    // on open.
                    if (!response.isSuccessful) {
                        response.close()
                        null
                    } else response.body?.byteStream()
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                    null
                }
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
            return null
        }
        return if (inputStream == null) return null else withContext(dispatcher) { try {
            val fStream = inputStream
            val fName = (if (sharedFileName.isNullOrEmpty()) url else sharedFileName).replace("/", "_")
            val file = FileUtils.putCacheFile(fStream, cacheDirName, fName)
            FileUtils.getUriForFile(file)
        } catch (e: Exception) {
            ErrorReporter.report(e)
            null
        } }
    }

    /**
     * Caches the image at [url] and shares it to other apps, with [text] as subject, text and chooser title.
     *
     * @param url image to share
     * @param text subject and text of the share, also used as the cached file name
     * @param fragment that calls the method
     */
    suspend fun shareImage(
        url: String,
        text: String,
        fragment: Fragment
    ) {

        // The text doubles as the cache file name, with the same slash replacement.
        val imageUri = cacheFileAndGetUri(url, text)

        // If caching fails, nothing is shared and the caller gets no signal.
        imageUri?.apply {

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, text)
            shareIntent.putExtra(Intent.EXTRA_TEXT, text)
            shareIntent.putExtra(Intent.EXTRA_STREAM, this)
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            val chooser = Intent.createChooser(shareIntent, text)

            grantUriPermissions(fragment, chooser, listOf(this))

            if (!AppVisibility.isInForeground()) return

            fragment.activity?.startActivityForResult(chooser, 27083)
        }
    }

    /**
     * This is declared below its use but initialised during construction, so it is set before any
     * method runs.
     */
    private val cacheDirName = "cache_files"

    class SharedItem(
        params: Map<String, String>,
        type: String = CouchTyper.toStringOrDefault(params["type"], ""),
        val mimeType: String = CouchTyper.toStringOrDefault(params["mime_type"], ""),
        val content: String = CouchTyper.toStringOrDefault(params["content"], ""),
        val filename: String = CouchTyper.toStringOrDefault(params["filename"], "")
    ) {

        /**
         * Resolved once at construction and case-insensitively, for example "IMAGE" gives IMAGE
         * and "video" gives UNKNOWN.
         */
        val typeEnum: Type = Type.fromValue(type)

        enum class Type(private val value: String) {
            TEXT("text"),
            URL("url"),
            IMAGE("image"),
            UNKNOWN("");

            companion object {
                /**
                 * An empty or missing type matches UNKNOWN through its empty value.
                 */
                fun fromValue(t: String) = values().firstOrNull { it.value.equals(t, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    companion object {
        /**
         * Grants every activity that can handle [intent] read and write access to [uris].
         */
        @JvmStatic
        fun grantUriPermissions(fragment: Fragment, intent: Intent, uris: List<Uri>) {
            // Without a context, no permissions are granted and the method returns quietly.
            val context = fragment.context ?: return
            val packages = context.packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            packages?.forEach { resInfo ->
                val packageName = resInfo.activityInfo.packageName
                uris.forEach { uri ->
                    context.grantUriPermission(
                        packageName,
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                }
            }
        }
    }
}
