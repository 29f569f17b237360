/*
 * Sends a delete request to the given url and wraps the outcome in a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

suspend fun deleteQuery(repository: EventRepository, url: String): NetworkResult<*> = try {
    val response = repository.service.deleteWithHeaders(url, emptyMap(), emptyMap())
    if (response.isSuccessful) {
        // A null body makes !! throw, and the catch below turns that into an Error.
        NetworkResult.Success(response.body()!!)
    } else {
        NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
    }
} catch (e: Exception) {
    NetworkResult.Error(e)
}
