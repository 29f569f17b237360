/*
 * Sends an invitation token to an endpoint whose URL is produced at runtime rather than passed in.
 * The response is mapped to a NetworkResult in the same way as the sibling request classes.
 */
package o

import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration
import com.prirero.android.models.result.NetworkResult
import java.io.IOException

class InvitationRequest(
    private val owner: EventRepository,
    private val invitationToken: String
) {

    suspend fun execute(): NetworkResult<Any> {
        return try {
            // The endpoint URL is resolved through a dynamically loaded class
            val url = try {
                // The URL is the String returned by calling the static no-argument method "write"
                // on the class that ClassProvider.loadClass yields. A rethrown cause that is an
                // Exception reaches the outer catch and becomes an Error result.
                val uptimeMillis = SystemClock.uptimeMillis()
                (ClassProvider.loadClass(
                    (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 1,
                    32 - View.combineMeasuredStates(0, 0),
                    (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                ) as Class<*>).getMethod("write").invoke(null) as String
            } catch (e: Throwable) {
                // Unwrap reflection failures to their underlying cause
                throw e.cause ?: e
            }
            // The token travels as the only field of the request body.
            val body = mapOf("invitationToken" to invitationToken)

            val response = owner.service.postInvitationResponse(url, body)
            if (response.isSuccessful) {
                NetworkResult.Success( response.body()!!)
            } else {
                NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }
}
