/*
 * Sends a request through the repository's service with the caller's query plus app and device
 * values, then folds the outcome into a NetworkResult: the success body, an HTTP error with its
 * status code, or any thrown exception.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class ConfigRequest(
    private val owner: EventRepository,
    private val url: String,
    private val query: Map<String, Any>
) {
    suspend operator fun invoke(): NetworkResult<Any> = try {
        // These values are read again on every invoke, so a change of language or branding shows
        // up in the next call.
        val params: Map<String, Any> = mapOf(
            "branding" to MainApplication.instance.getBranding(),
            "scheme" to MainApplication.instance.getScheme(),
            "language" to DeviceUtils.getRawLanguage(),
            "deviceId" to DeviceIdentity.udid()
        )

        val response = owner.service
            .appendQueryParams(url, query, params)
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
