/*
 * Sends a GET with the given parameters through the repository's service, returning the body as
 * Success or an Error that holds the error body's text and the HTTP status.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

internal class SendRequestLambda(
    private val property: EventRepository,
    private val url: String,
    private val params: Map<String, Any?>
) {

    suspend operator fun invoke(): NetworkResult<*> {
        return try {
            val response = property.service.getWithHeaders(url, params as Map<String, Any>)
            try {
                if (response.isSuccessful) {
                    NetworkResult.Success(response.body()!!)
                } else {
                    // For a 404 reply this gives an Error with the error body's text and code 404.
                    NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
                }
            } catch (e: Exception) {
                NetworkResult.Error(e)
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}
