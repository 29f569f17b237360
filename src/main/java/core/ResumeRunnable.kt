/*
 * A Runnable that resumes a cancellable continuation with Unit on the running thread through
 * resumeUndispatched for the given dispatcher.
 */
package core

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi

@OptIn(ExperimentalCoroutinesApi::class)
internal class ResumeRunnable(private val dispatcher: CoroutineDispatcher, continuation: CancellableContinuation<in Unit>) :
    Runnable {
    /**
     * The cast narrows the `in Unit` type so resuming with Unit compiles; only Unit is ever
     * passed.
     */
    private val continuation: CancellableContinuation<Unit> =
        continuation as CancellableContinuation<Unit>

    override fun run() {
        // resumeUndispatched is an extension declared inside CancellableContinuation, so `with`
        // provides the continuation as its receiver.
        with(continuation) { dispatcher.resumeUndispatched(Unit) }
    }
}
