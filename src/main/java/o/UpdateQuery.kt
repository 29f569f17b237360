/*
 * Sends the map body to the given url through putWithHeaders with an empty map, and wraps the
 * response in a NetworkResult as submitQuery does for posts.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

suspend fun updateQuery(repository: EventRepository, url: String, body: Map<String, Any?>): NetworkResult<*> = try {
    val response = repository.service.putWithHeaders(url, body as Map<String, Any>, emptyMap())
    if (response.isSuccessful) {
        NetworkResult.Success(response.body()!!)
    } else {
        NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
    }
} catch (e: Exception) {
    NetworkResult.Error(e)
}
