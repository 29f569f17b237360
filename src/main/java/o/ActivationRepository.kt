package o

import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.IOException

/**
 * Requests of the activation pages that are not tied to one page's form.
 */
class ActivationRepository {

    /**
     * GETs the public-app init address; its reply holds the public app's activation code.
     */
    suspend fun fetchPublicAppCode(publicAppUrl: String?): NetworkResult<PublicAppCodeResponse> = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder().url(requireNotNull(publicAppUrl) { "no public app url" }).build()
            ServiceLocator.httpClient().newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Public app code request failed with code ${response.code}")
                NetworkResult.Success(ObjectMapperFactory.getObjectMapper().readValue(response.body!!.string(), PublicAppCodeResponse::class.java))
            }
        } catch (exception: Exception) {
            NetworkResult.Error(exception)
        }
    }
}
