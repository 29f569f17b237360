/*
 * Resumes the suspended token request with an IllegalArgumentException when the FCM token task
 * fails, so fetchHeaders throws.
 */
package o

import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class TokenFailureListener(private val continuation: Continuation<String>) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        continuation.resumeWithException(IllegalArgumentException("Impossible to retrieve fcm token"))
    }
}
