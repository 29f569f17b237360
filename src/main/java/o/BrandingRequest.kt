/*
 * Fetches a branding map from the API's branding/ path on the IO dispatcher. The JSON body is
 * parsed by Jackson into Map<String, Any>, and every outcome is wrapped in a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import core.ApiEndpoints
import okhttp3.Request
import okhttp3.ResponseBody
import java.io.IOException

class BrandingRequest(private val branding: String) {

    suspend fun fetchBranding(): NetworkResult<Map<String, Any>> = withContext(Dispatchers.IO) {
        // Declared outside the try so that the catch can report the status code. It stays null if
        // execute itself threw.
        var response : okhttp3.Response ?= null
        try {
            val url = ApiEndpoints.baseUrl() + "branding/" + branding
            // execute blocks the thread, which is why this runs on Dispatchers.IO.
            response = ServiceLocator.httpClient().newCall(Request.Builder().url(url).build()).execute()
            // A failed status or a missing body is an error, like a failed call.
            val body = response.body?.takeIf { response.isSuccessful } ?: throw IOException("HTTP ${response.code}")
            // use closes the body once parsing ends, even if parsing throws.
            NetworkResult.Success(body.use(::parseTrTreeBrandingResponse))
        } catch (throwable: Throwable) {
            NetworkResult.Error(throwable, response?.code)
        }
    }

    fun parseTrTreeBrandingResponse(body: ResponseBody): Map<String, Any> {
        val mapper = ObjectMapperFactory.getObjectMapper()
        return mapper.readValue(body.byteStream(), BrandingTypeReference())
    }
}
