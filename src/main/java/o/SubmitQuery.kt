/*
 * Posts a map body to the given url and wraps the response in a NetworkResult, with unsuccessful
 * responses keeping their status code.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

suspend fun submitQuery(repository: EventRepository, url: String, body: Map<String, Any?>): NetworkResult<*> = try {
    val response = repository.service.postAny(url, body as Map<String, Any>)
    if (response.isSuccessful) {
        NetworkResult.Success(response.body()!!)
    } else {
        // If there is no error body, the IOException message is null.
        NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
    }
} catch (e: Exception) {
    NetworkResult.Error(e)
}
