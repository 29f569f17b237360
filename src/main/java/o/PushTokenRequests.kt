package o

import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Registers this device's push token with the event's node: the params (platform, app version,
 * token, device) are posted, and the node answers with the token id it keeps.
 */
suspend fun EventRepository.registerPushToken(url: String, params: Map<String, String>): NetworkResult<Any> = try {
    val response = withContext(dispatcher) { service.postPushToken(url, params, emptyMap()) }
    if (response.isSuccessful) {
        NetworkResult.Success(response.body()!!)
    } else {
        NetworkResult.Error(IOException(response.errorBody()?.string()), response.code())
    }
} catch (e: Exception) {
    NetworkResult.Error(e)
}

/**
 * Deletes a push token registration; the endpoint names the token id.
 */
suspend fun EventRepository.deletePushToken(url: String): NetworkResult<Any> = try {
    val response = withContext(dispatcher) { service.deleteWithHeaders(url, emptyMap(), emptyMap()) }
    if (response.isSuccessful) {
        NetworkResult.Success(response.body() ?: emptyMap<String, Any>())
    } else {
        NetworkResult.Error(IOException(response.errorBody()?.string()), response.code())
    }
} catch (e: Exception) {
    NetworkResult.Error(e)
}
