/*
 * Requests a URL with an empty caller map and two fixed values, one of them the device locale, and
 * maps the response or any exception into a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.Locale

class FetchWithLocaleRequest(
    private val owner: EventRepository,
    private val url: String
) {
    suspend operator fun invoke(): NetworkResult<Any> = try {
        val response = owner.service
            .appendQueryParams(
                url, emptyMap(),
                mapOf(
                    "scheme" to MainApplication.instance.getBranding(),
                    "Accept-Language" to Locale.getDefault().toLanguageTag()
                )
            )
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
