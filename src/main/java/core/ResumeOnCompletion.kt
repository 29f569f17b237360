/*
 * A handler node that resumes the waiting continuation with Unit through either entry point,
 * ignoring the cause or exception passed in.
 */
package core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ResumeOnCompletion(
    private val continuation: Continuation<Unit>
) : HandlerNode() {

    override fun handle(e: Throwable?) {
        continuation.resume(Unit)
    }

    override fun invoke(cause: Any?) {
        continuation.resume(Unit)
    }
}
