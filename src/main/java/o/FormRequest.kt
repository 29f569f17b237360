/*
 * Posts a body map with caller-supplied headers to a path and wraps the outcome in a
 * NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class FormRequest(
    private val owner: EventRepository,
    private val path: String,
    private val headers: Map<String, Any>,
    private val body: Map<String, Any>
) {
    suspend operator fun invoke(): NetworkResult<Any> = try {
        val response = owner.service
            .postMap(path, body, headers)

        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            // The error body's text becomes the IOException message, which is null when the server
            // sent none, and the HTTP code is kept beside it.
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
