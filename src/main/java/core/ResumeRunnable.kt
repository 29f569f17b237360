package core

internal class ResumeRunnable(private val path: Dispatcher, continuation: ResumableContinuation<in Unit>) :
    Runnable {
    /**
     * The cast is only used to resume with Unit.
     */
    private val continuation: ResumableContinuation<Unit> =
        continuation as ResumableContinuation<Unit>

    override fun run() {
        continuation.resumeOn(path, Unit)
    }
}
