/*
 * Revokes activation for the given event: it gets a URL reflectively from the event's node URL and
 * eid, posts an empty body with no headers, and wraps the outcome in NetworkResult.
 */
package o

import android.text.TextUtils
import android.view.ViewConfiguration
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.result.NetworkResult
import java.io.IOException

suspend fun EventRepository.RevokeActivationRequest(event: PrireRoEvent): NetworkResult<Any> {
    return try {
        val nodeUrl = event.nodeUrl
        val eid = event.eid
        // The URL builder is looked up reflectively; the original exception is rethrown instead of the reflection wrapper.
        val revokeActivationUrl = try {
            (ClassProvider.loadClass(
                TextUtils.indexOf("", "", 0),
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 32,
                (-1 - TextUtils.indexOf("", '0', 0)).toChar()
            ) as Class<*>)
                .getMethod("AudioAttributesImplBaseParcelizer", String::class.java, String::class.java)
                .invoke(null, nodeUrl, eid) as String
        } catch (e: Throwable) {
            // The unwrapped cause reaches the outer catch as itself, so it becomes an Error if it
            // is an Exception and otherwise escapes the function.
            throw e.cause ?: e
        }

        val response = service.postMap(revokeActivationUrl, emptyMap(), emptyMap())

        if (response.isSuccessful) {
            return NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
