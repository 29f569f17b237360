/*
 * Turns the token object into a field map via the owner, then sends it along with the extras map
 * to the given URL. Success, HTTP failure or any thrown exception is wrapped in a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class UpdateTokenRequest(
    private val owner: EventRepository,
    private val url: String,
    private val token: Any,
    private val extras: Map<String, String?>
) {

    suspend fun execute(): NetworkResult<Any> {
        return try {
            // The conversion sits inside the try, so a failing conversion also ends as an Error
            // result.
            val body = owner.toFieldMap(token)

            val response = owner.service.putWithHeaders(url, body, extras as Map<String, Any>)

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
