package common

import java.net.MalformedURLException
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import o.ServiceLocator

/**
 * A request of a URL with the given headers, sent through the app's HTTP client.
 */
class HttpRequest(@JvmField val url: String, headers: Map<String, String>) {
    @JvmField val headers: Headers = headers.toHeaders()

    /**
     * The type of the bodies this request sends.
     */
    @JvmField val mediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * Sends the body with POST and waits for the response.
     */
    fun post(body: ByteArray): Response =
        ServiceLocator.httpClient().newCall(Request.Builder().url(url).headers(headers).post(body.toRequestBody(mediaType)).build()).execute()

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
