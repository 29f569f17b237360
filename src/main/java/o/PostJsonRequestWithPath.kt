/*
 * Parses an optional JSON string into a mutable map, adds platform and env fields, and sends it
 * through service.putWithHeaders, returning the body or an error as a NetworkResult.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import java.io.IOException

suspend fun EventRepository.PostJsonRequestWithPath(
    jsonBody: String?,
    path: String,
    headers: Map<String, @JvmSuppressWildcards String>
): NetworkResult<Any> {
    return try {
        val jsonObject: MutableMap<String, Any?>? = jsonBody?.let {
            ObjectMapperFactory.getObjectMapper().readValue(it, object : TypeReference<MutableMap<String, Any?>>() {})
        }
        // These puts overwrite any platform or env values already in the parsed JSON.
        jsonObject?.put("platform", "android")
        jsonObject?.put("env", "native")

        val response = service.putWithHeaders(path, (jsonObject ?: emptyMap()) as Map<String, Any>, headers)

        if (response.isSuccessful) {
            return NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (e: Exception) {
        // A parse failure, a network error, or a null success body tripping the !! all end up here
        // as an Error built from the exception.
        NetworkResult.Error(e)
    }
}
