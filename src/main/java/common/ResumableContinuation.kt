/*
 * Declares a continuation that can be resumed, failed or cancelled through separate try and
 * complete calls. It also nests a retry policy that follows redirects for transport requests.
 */
package common

import kotlin.coroutines.Continuation

public interface ResumableContinuation<in T> : Continuation<T> {
    fun tryResume(value: T, idempotent: Any?): Any?
    fun completeResume(token: Any)
    fun cancel(cause: Throwable?): Boolean
    fun tryResumeWithError(error: Throwable): Any?
    fun onCancel(handler: (Throwable?) -> Unit)
    fun resumeOn(dispatcher: TaskDispatcher, value: T)
    fun tryResume(value: T, idempotent: Any?, onCancellation: (Throwable) -> Unit): Any?
    fun resume(value: T, onCancellation: (Throwable) -> Unit)

    /** Retries a request at the redirect URL given by the response, or stops when there is none. */
    object FollowRedirect : RequestRetryPolicy {
        override fun nextRequest(input: Any?, result: Any?): Any? {
            val request = input as TransportBackend.BackendRequest?
            val response = result as TransportBackend.BackendResponse
            val redirectUrl = response.redirectUrl
            // Only a response with a redirect URL yields a new request, which reuses the original
            // body and auth key, so the input must then be non-null. A null return means stop
            // retrying.
            if (redirectUrl != null) {
                TransportLog.debug("CctTransportBackend", redirectUrl)
                return TransportBackend.BackendRequest(redirectUrl, request!!.body, request.authKey)
            }
            return null
        }
    }
}
