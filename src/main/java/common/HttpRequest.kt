package common

import java.net.MalformedURLException
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import o.ServiceLocator

/**
 * A GET of a URL with the given headers, sent through the app's HTTP client.
 */
class HttpRequest(val url: String, headers: Map<String, String>) {
    val headers: Headers = headers.toHeaders()

    /**
     * Sends the request with the given query parameters (none when null) and hands the outcome to
     * the callback on the client's thread.
     */
    fun enqueue(params: Map<String, String>?, callback: Callback) {
        val httpUrl = url.toHttpUrlOrNull() ?: throw MalformedURLException(url)
        val withParams = httpUrl.newBuilder().apply { params?.forEach { (name, value) -> addQueryParameter(name, value) } }.build()
        ServiceLocator.httpClient().newCall(Request.Builder().url(withParams).headers(headers).build()).enqueue(callback)
    }
}
