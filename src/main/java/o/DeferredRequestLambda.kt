/*
 * Sends an intercepted WebView request again from native code, picking the repository call by HTTP
 * method. It uses the body and headers captured from the page's script when a pending request
 * exists. ResourceLambda runs invoke inside a coroutine and turns the NetworkResult into the
 * WebView's response.
 */
package o

import android.webkit.WebResourceRequest

import com.prirero.android.models.result.NetworkResult

import kotlinx.coroutines.withContext

class DeferredRequestLambda(
        private var request: WebResourceRequest,
        private var webView: EventWebView,
        private var decodedUrl: String,
        private var pendingRequest: EventWebView.PendingRequest?,
        private var client: EventWebView.WebClient
) {

    /**
     * GET and any method not listed go through SubmitFormRequest with the captured headers, or
     * with an empty map when nothing was captured. PUT and POST return null when there is no
     * pending request, because only that request carries the body.
     */
    suspend fun invoke(): NetworkResult<*>? {
        return when (request.method) {
            "GET" -> withContext(webView.repository.dispatcher) { SubmitFormRequest(webView.repository, decodedUrl, pendingRequest?.headers ?: mapOf()).execute() }
            "PUT" -> pendingRequest?.let { withContext(webView.repository.dispatcher) { webView.repository.PostJsonRequestWithPath(it.body, decodedUrl, it.headers) } }
            "POST" -> pendingRequest?.let {
                // A POST whose last path segment is upload-photo skips the JSON call and uploads
                // the activity's picked file, running on the calling coroutine rather than the
                // repository dispatcher.
                if (request.url.lastPathSegment == "upload-photo") client.uploadPhoto(decodedUrl)
                else withContext(webView.repository.dispatcher) { webView.repository.PostJsonRequest(it.body, decodedUrl, it.headers) }
            }
            else -> withContext(webView.repository.dispatcher) { SubmitFormRequest(webView.repository, decodedUrl, pendingRequest?.headers ?: mapOf()).execute() }
        }
    }
}
