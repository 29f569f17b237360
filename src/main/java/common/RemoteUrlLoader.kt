package common

import com.prirero.android.utils.ObjectMapperFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import o.ServiceLocator
import java.io.IOException

/**
 * Posts params as JSON to a URL with the given headers, through the app's HTTP client.
 */
class RemoteUrlLoader(val url: String, val headers: Map<String, String>) {

    /**
     * Sends the request and returns the response body; a non-2xx answer throws an IOException.
     */
    fun post(params: Map<String, Any?>): ResponseBody {
        val response = postWith(params, emptyMap())
        if (!response.isSuccessful) {
            response.close()
            throw IOException("Request to $url failed with code ${response.code}")
        }
        return response.body ?: throw IOException("Empty response from $url")
    }

    /**
     * Sends the params with the extra fields beside them and returns the response as it came.
     */
    fun postWith(params: Map<String, Any?>, extra: Map<String, Any?>): Response {
        val body = ObjectMapperFactory.getObjectMapper().writeValueAsString(params + extra).toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(url).post(body).apply { headers.forEach { (name, value) -> header(name, value) } }.build()
        return ServiceLocator.httpClient().newCall(request).execute()
    }
}
