/*
 * Sends the caller's params to a path with an empty extra map and returns a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class GetWithParamsRequest(
    private val owner: EventRepository,
    private val path: String,
    private val params: Map<String, Any>
) {
    suspend operator fun invoke(): NetworkResult<Any> = try {
        val response = owner.service.appendQueryParams(path, params, emptyMap())
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (e: Exception) {
        // Catches everything thrown, including the !! failure on a null success body, so such
        // errors carry no HTTP code.
        NetworkResult.Error(e)
    }
}
