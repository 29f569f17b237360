package o

import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

class BrandingRequest(private val branding: String) : BaseRequest() {

    /**
     * Runs on Dispatchers.IO, and every Throwable becomes NetworkResult.Error instead of
     * propagating.
     */
    suspend fun fetchBranding(): NetworkResult<Map<String, Any>> = withContext(Dispatchers.IO) {
        // Declared outside the try so the catch can report the HTTP status; it stays null if the
        // failure happens before a response arrives.
        var response : okhttp3.Response ?= null
        try {
            val url = BrandingUrls.forBranding(branding)
            response = GetRequest(url).execute()
            NetworkResult.Success(handleResponse(response, ::parseTrTreeBrandingResponse))
        } catch (throwable: Throwable) {
            NetworkResult.Error(throwable, response?.code())
        }
    }

    fun parseTrTreeBrandingResponse(body: ResponseBody): Map<String, Any> {
        val mapper = ObjectMapperFactory.getObjectMapper()
        return mapper.readValue(body.byteStream(), BrandingTypeReference())
    }
}
