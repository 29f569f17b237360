/*
 * Resolves a navigation document's location to a download URL when the view model is created, then
 * fetches the document on the dispatcher and posts the resulting File to fileLiveData. The init
 * block chooses the URL, and loadDocToLiveData picks the target file from the rendered location.
 * It then either publishes the cached copy or streams the body from streamFor into a .part file
 * before renaming it. Failures inside the coroutine go to ErrorHandler, which reports them.
 */
package o

import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirero.android.models.enums.UriScheme
import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.utils.RenderValues
import java.io.File
import java.io.InputStream
import java.net.URI
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request
import okio.buffer
import okio.sink
import okio.source
import common.ErrorReporter

class NavDocumentViewModel(
    val navDocument: DocumentNavDoc,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    val fileLiveData = MutableLiveData<File>()

    /**
     * Ignores modelClass and always builds the view model with the default dispatcher.
     */
    class Factory(private val navDocument: DocumentNavDoc) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = NavDocumentViewModel(navDocument) as T
    }

    init {
        val event = ServiceLocator.eventRepository().activeEvent

        val url = navDocument.docLocation?.let { docLocation ->
            val isOnNode = docLocation.contains(event.nodeUrl)
            val isApi = docLocation.contains("/api/")
            val isAbsolute = docLocation.contains("https://") || docLocation.contains("http://")
            // Relative locations are rebuilt, and so are absolute ones on the event's node outside
            // /api/. An absolute location on another host, or an absolute node URL containing
            // /api/, is used unchanged.
            if ((isOnNode || !isAbsolute) && (!isApi || !isAbsolute)) {
                val parts = docLocation.split("/")
                val first = parts.firstOrNull() ?: ""
                val last = parts.lastOrNull() ?: ""
                // Builds the URL by reflectively invoking a method on a class from ClassProvider
                // with the node URL, event id and the first and last path segments; a thrown
                // error's cause is rethrown so the underlying failure escapes init.
                try {
                    (ClassProvider.loadClass(
                        View.MeasureSpec.makeMeasureSpec(0, 0),
                        MotionEvent.axisFromString("") + 33,
                        (ViewConfiguration.getTouchSlop() shr 8).toChar()
                    ) as Class<*>)
                        .getMethod(
                            "RemoteActionCompatParcelizer",
                            String::class.java, String::class.java, String::class.java, String::class.java
                        )
                        .invoke(null, event.nodeUrl, event.eid, first, last) as String?
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            } else {
                docLocation
            }
        }

        // With no docLocation, or a null reflective result, nothing is loaded and fileLiveData
        // stays empty.
        url?.let { loadDocToLiveData(url) }
    }

    class ErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ErrorReporter.report(exception)
        }
    }

    private fun loadDocToLiveData(url: String) {
        viewModelScope.launch(dispatcher + ErrorHandler()) {
            val context = MainApplication.instance
            val extCacheDir = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                context.externalCacheDir
            } else {
                context.cacheDir
            }

            // The target file is derived from the rendered docLocation, while the download itself
            // uses the url computed in init.
            val resolvedUrl: String = TemplateRenderer.render(navDocument.docLocation, RenderValues())
            val file = when (UriScheme.fromUriString(resolvedUrl)) {
                UriScheme.HTTPS, UriScheme.HTTP, UriScheme.UNDEFINED -> {
                    File(extCacheDir, navDocument.title.sanitizeFileName())
                }
                UriScheme.FILE -> {
                    File(URI(resolvedUrl))
                }
            }

            // postValue is used because this runs off the main thread; a null stream posts null.
            fileLiveData.postValue(if (file.exists() && !navDocument.isNoCache) {
                FileStore.publish(file)
                file
            } else {
                streamFor(url)?.let { stream ->
                    val partFile = File(file.path + ".part")
                    try {
                        val writer = partFile.sink().buffer()
                        writer.writeAll(stream.source())
                        writer.flush()
                        writer.close()
                        check(partFile.renameTo(file))
                    } catch (e: Throwable) {
                        partFile.delete()
                        throw e
                    }
                    FileStore.publish(file)
                    file
                }
            })
        }
    }

    companion object {
        /**
         * Replaces whitespace, dots, slashes, backslashes and dash punctuation with underscores
         * and appends .pdf, e.g. "Q1 report-v2.0" gives "Q1_report_v2_0.pdf"; an empty name gives
         * pdf_file.pdf.
         */
        fun String.sanitizeFileName(): String {
            return if (isEmpty()) {
                "pdf_file.pdf"
            } else {
                "[\\s./\\\\\\p{Pd}]".toRegex().replace(this, "_") + ".pdf"
            }
        }

        /**
         * Returns null and reports the error when the call throws. A response with an error status
         * yields null.
         */
        private fun streamFor(url: String): InputStream? {
            return try {
                val request = Request.Builder().url(url).build()
                val response = ServiceLocator.httpClient().newCall(request).execute()
                if (response.isSuccessful) {
                    response.body?.byteStream()
                } else {
                    response.close()
                    null
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
                null
            }
        }
    }
}
