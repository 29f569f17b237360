/*
 * Sends a form map plus separate query values to a path through the service's postForm and returns
 * a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class PostFormRequest(
    private val owner: EventRepository,
    private val path: String,
    private val form: Map<String, Any>,
    private val query: Map<String, Any>
) {
    suspend operator fun invoke(): NetworkResult<Any> = try {
        val response = owner.service.postForm(path, form, query)
        // Only a successful response becomes Success; any other status becomes an Error that
        // carries the HTTP status code.
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
