package common

import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import o.ServiceLocator
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

/**
 * Base of the global backend's data sources: the dispatchers their requests run on, sending a
 * request through the app's HTTP client, and reading a reply.
 */
abstract class BaseNetworkDataSource(
    protected val uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
    protected val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    protected fun execute(request: Request): Response = ServiceLocator.httpClient().newCall(request).execute()

    /**
     * A POST of the params as a JSON body to the loader's URL, with its headers.
     */
    protected fun RemoteUrlLoader.buildPostRequest(params: Map<String, Any?>): Request =
        Request.Builder()
            .url(url)
            .headers(headers.toHeaders())
            .post(ObjectMapperFactory.getObjectMapper().writeValueAsString(params).toRequestBody(JSON))
            .build()

    /**
     * The body parsed by parse; a reply that is not 2xx throws an IOException with its status.
     */
    protected fun <T> Response.handleResponse(parse: (ResponseBody) -> T): T {
        val responseBody = body
        if (!isSuccessful || responseBody == null) {
            close()
            throw IOException("Request to ${request.url} failed with code $code")
        }
        return responseBody.use(parse)
    }

    /**
     * The body parsed by parse for a 2xx reply, else what onFailure reads from the reply.
     */
    protected fun <T> Response.handleResponse(parse: (ResponseBody) -> T, onFailure: (Response) -> Any?): Any? =
        if (isSuccessful) handleResponse(parse) else use(onFailure)

    companion object {
        private val JSON = "application/json".toMediaType()
    }
}
