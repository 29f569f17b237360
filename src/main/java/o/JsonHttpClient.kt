/*
 * Builds OkHttp requests for one URL with a header set fixed at construction and runs them on the
 * shared client from ServiceLocator. Bodies are serialized to JSON bytes by the
 * ObjectMapperFactory mapper and sent as POST with jsonMediaType. get, getAsync and the
 * parameterized post route the URL through UrlBuilder.addParams first. Synchronous methods return
 * the Response unchecked and unclosed for the caller to handle, while getAsync enqueues the call
 * and delivers the result to a Callback.
 */
package o

import com.prirero.android.utils.ObjectMapperFactory
import okhttp3.Callback
import okhttp3.Headers
import common.UrlBuilder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.net.MalformedURLException
import java.nio.charset.CharacterCodingException

/**
 * Sends JSON requests with a shared set of headers and returns the raw responses.
 */
class JsonHttpClient private constructor(@JvmField var url: String, useActiveEvent: Boolean, headerMap: Map<String, String>?) {

    /**
     * Public and mutable, so changing it alters the content type of every later POST from this
     * instance.
     */
    @JvmField
    var jsonMediaType = "application/json; charset=utf-8".toMediaTypeOrNull()

    /**
     * Captured once in init, so later changes to the active event's auth headers are not picked
     * up.
     */
    @JvmField
    var headers: Headers

    init {

        val headersBuilder = Headers.Builder()

        // A null or empty map gives the JSON Accept and Content-Type defaults; a non-empty map
        // replaces them entirely.
        if (headerMap == null || headerMap.isEmpty()) {
            headersBuilder.add("Accept", "application/json")
            headersBuilder.add("Content-Type", "application/json")
        } else {
            headerMap.forEach { headersBuilder.add(it.key, it.value) }
        }

        if (useActiveEvent) {
            // Uses set rather than add, so an auth header replaces any default or caller header
            // with the same name.
            ServiceLocator.eventRepository().activeEvent.serverAuthHeaders.entries.forEach {
                headersBuilder[it.key] = it.value
            }
        }

        headers = headersBuilder.build()

    }

    /**
     * useActiveEvent is decided by whether an active event exists when the object is constructed;
     * JvmOverloads also gives Java callers a url-only constructor.
     */
    @JvmOverloads
    constructor(url: String, headerMap: Map<String, String>? = null) : this(
            url,
            ServiceLocator.eventRepository().hasActiveEvent(),
            headerMap
    )

    @Throws(IOException::class)
    fun get(): Response {
        // Passes url through addParams with no parameters, whereas postBytes and toPostRequest use
        // url as given.
        val request = Request.Builder().url(UrlBuilder.addParams(url, emptyMap())).get().headers(headers).build()
        return ServiceLocator.httpClient().newCall(request).execute()
    }

    @Throws(IOException::class)
    fun post(body: Any): Response {
        val bytes = ObjectMapperFactory.getObjectMapper().writeValueAsBytes(body)
        return postBytes(bytes)
    }

    @Throws(IOException::class)
    fun postBytes(bytes: ByteArray): Response {
        val requestBody = RequestBody.create(jsonMediaType, bytes)

        val request = Request.Builder().url(url).post(requestBody).headers(headers).build()
        return ServiceLocator.httpClient().newCall(request).execute()

    }

    /**
     * Builds the same request postBytes would send but does not execute it, so the caller can run
     * it later through execute.
     */
    @Throws(IOException::class)
    fun toPostRequest(body: Any): Request {
        val mapper = ObjectMapperFactory.getObjectMapper()
        val bytes = mapper.writeValueAsBytes(body)
        val requestBody = RequestBody.create(jsonMediaType, bytes)

        return Request.Builder().url(url).post(requestBody).headers(headers).build()
    }

    @Throws(IOException::class)
    fun post(body: Any, params: Map<String, String>): Response {
        val mapper = ObjectMapperFactory.getObjectMapper()
        val bytes = mapper.writeValueAsBytes(body)
        val requestBody = RequestBody.create(jsonMediaType, bytes)

        val request = Request.Builder()
                .url(UrlBuilder.addParams(url, params))
                .post(requestBody).headers(headers).build()

        return ServiceLocator.httpClient().newCall(request).execute()
    }


    /**
     * Only request building can throw here; failures of the enqueued call reach the Callback
     * instead.
     */
    @Throws(MalformedURLException::class, CharacterCodingException::class)
    fun getAsync(params: Map<String, String>?, callback: Callback) {
        // A null params map is treated as no parameters.
        val request = Request.Builder().url(UrlBuilder.addParams(url, params ?: emptyMap())).get().headers(headers).build()
        ServiceLocator.httpClient().newCall(request).enqueue(callback)
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun execute(request: Request): Response {
            val httpClient = ServiceLocator.httpClient()
            return httpClient.newCall(request).execute()
        }
    }
}
