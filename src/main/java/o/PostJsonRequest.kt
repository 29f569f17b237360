/*
 * Parses an optional JSON string into a mutable map, adds platform and env fields, and POSTs it
 * through service.postResponseBody, returning the outcome as a NetworkResult.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import java.io.IOException

suspend fun EventRepository.PostJsonRequest(
    jsonBody: String?,
    path: String,
    headers: Map<String, @JvmSuppressWildcards String>
): NetworkResult<Any> {
    return try {
        // When jsonBody is null, parsing is skipped, no fields are added, and an empty map is
        // sent.
        val jsonObject: MutableMap<String, Any?>? = jsonBody?.let {
            ObjectMapperFactory.getObjectMapper().readValue(it, object : TypeReference<MutableMap<String, Any?>>() {})
        }
        jsonObject?.put("platform", "android")
        jsonObject?.put("env", "native")

        val response = service.postResponseBody(path, (jsonObject ?: emptyMap()) as Map<String, Any>, headers)

        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            // A non-success response keeps its status code alongside the error body text.
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
