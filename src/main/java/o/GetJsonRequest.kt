/*
 * Sends a POST through service.postMap with query parameters and headers, and wraps a success
 * body, an HTTP failure or a thrown exception in NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

suspend fun EventRepository.GetJsonRequest(
    path: String,
    queryParams: Map<String, Any?>?,
    headers: Map<String, String>
): NetworkResult<Any> {
    return try {
        // A null queryParams map is sent as an empty map.
        val response = service.postMap(path, (queryParams ?: emptyMap()) as Map<String, Any>, headers)
        if (response.isSuccessful) {
            return NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
