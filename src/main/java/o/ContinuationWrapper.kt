/*
 * Passes resumption straight to a wrapped continuation while reporting its own coroutine context,
 * and exposes the wrapped continuation as its caller for stack-frame walking.
 */
package o

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class ContinuationWrapper<in T>(
    delegate: Continuation<T>,
    override val context: CoroutineContext
) : Continuation<T>, CoroutineStackFrame {
    private val delegate: Continuation<T> = delegate

    /**
     * It adds no frame of its own to debug stack traces.
     */
    override fun getStackTraceElement(): StackTraceElement? = null

    override val callerFrame: CoroutineStackFrame? get() = delegate as? CoroutineStackFrame

    override fun resumeWith(result: Result<T>) {
        delegate.resumeWith(result)
    }
}
