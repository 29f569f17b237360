/*
 * Sends a caller-built body to a caller-supplied URL through getResponseBody, converting success,
 * HTTP failure or a thrown exception into a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class SubmitFormRequest(
    private val owner: EventRepository,
    private val url: String,
    private val body: Map<String, Any?>
) {

    suspend fun execute(): NetworkResult<Any> {
        return try {
            val response =
                owner.service.getResponseBody(url, body as Map<String, Any>)

            if (response.isSuccessful) {
                // A successful response with no body makes the !! throw a NullPointerException,
                // which the catch returns as an Error.
                NetworkResult.Success( response.body()!!)
            } else {
                NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}
