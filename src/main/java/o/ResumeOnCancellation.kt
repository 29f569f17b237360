/*
 * Completion node that resumes a continuation with the owning job's final outcome: failure with
 * the stored cause, otherwise the unboxed state value.
 */
package o

internal class ResumeOnCancellation<T>(
    continuation: ResumableContinuation<T>
) : CompletionNode() {
    private val continuation: ResumableContinuation<T> = continuation

    override fun invoke(cause: Throwable?) {
        onCompletion(cause)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCompletion(cause: Throwable?) {
        val job = this.job
        // Perform pending state operations until the job's state is settled
        while (true) {
            val state = job._state
            if (state !is StateOperation) {
                DebugChecks.check()
                if (state is FailedState) {
                    continuation.resumeWith(Result.failure(state.cause))
                    return
                }
                continuation.resumeWith(Result.success(JobStates.unbox(state) as T))
                return
            }
            // Each pending StateOperation is performed on the job and the state reread, so the
            // continuation only sees a settled state.
            state.perform(job)
        }
    }
}
