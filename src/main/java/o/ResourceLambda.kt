/*
 * Turns a natively fetched result into the WebView's response for an intercepted request. invoke
 * starts DeferredRequestLambda in the given scope and waits for it. It then picks the response by
 * the body's content subtype.
 */
package o

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory

import java.io.ByteArrayInputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

import okhttp3.ResponseBody
import common.Logger

class ResourceLambda(
        private var mimeType: String?,
        private var url: String,
        private var request: WebResourceRequest,
        private var webView: EventWebView,
        private var decodedUrl: String,
        private var pendingRequest: EventWebView.PendingRequest?,
        private var client: EventWebView.WebClient
) {

    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(scope: CoroutineScope): WebResourceResponse? {
        val deferredResult = scope.async { DeferredRequestLambda(request, webView, decodedUrl, pendingRequest, client).invoke() }
        // Images and bodies without a content type return null, so the WebView fetches them again
        // itself, and the body read here is discarded.
        return when (val result = deferredResult.await()) {
            is NetworkResult.Success -> {
                val data = result.data as ResponseBody
                val bytes = data.bytes()
                // The text is decoded as UTF-8 whatever charset the response declares.
                val text = bytes.toString(Charsets.UTF_8)
                when (data.contentType()?.subtype) {
                    null, "gif", "png", "jpeg" -> null
                    "json" -> {
                        // JSON bodies are also parsed into a map and passed to the scripts
                        // executor, then sent back to the page as the same text re-encoded in
                        // UTF-8.
                        val json: Map<String, Any> = ObjectMapperFactory.getObjectMapper().readValue(text, Map::class.java) as Map<String, Any>
                        ServiceLocator.appScriptsExecutor().handleEvents(json)
                        WebResourceResponse(mimeType, "UTF-8", ByteArrayInputStream(text.toByteArray()))
                    }
                    else -> WebResourceResponse(mimeType, "UTF-8", ByteArrayInputStream(bytes))
                }
            }
            else -> {
                // A null result, such as a PUT with no pending request, fails this cast. The
                // exception reaches the catch in shouldInterceptRequest, which logs it and returns
                // null.
                val error = result as NetworkResult.Error
                Logger.error(error.exception, "Unable to process url: $url, error code: ${error.httpCode}")
                null
            }
        }

    }
}
