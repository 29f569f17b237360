/*
 * Resumes the suspended token request with the task result cast to String; a null or non-String
 * result makes the cast throw.
 */
package o

import com.google.android.gms.tasks.OnSuccessListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class TokenSuccessListener(private val continuation: Continuation<String>) : OnSuccessListener<Any> {

    override fun onSuccess(result: Any?) {
        continuation.resume(result as String)
    }
}
