/*
 * Posts a caller-supplied body to a caller-supplied URL through the owner's service and returns a
 * NetworkResult. Success carries the parsed body; an HTTP failure carries the error text with its
 * status code; any thrown exception is returned as an Error.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class FetchItemRequest(
    private val owner: EventRepository,
    private val url: String,
    private val body: Map<String, String?>
) {

    suspend fun execute(): NetworkResult<Any> {
        return try {
            val response = owner.service.postAny(url, body as Map<String, Any>)
            if (response.isSuccessful) {
                NetworkResult.Success( response.body()!!)
            } else {
                NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}
