/*
 * Resumes a continuation either through its dispatcher or in place on the current thread's event
 * loop. The upper 32 bits of the loop's use count mark an active unconfined run. A resume that
 * arrives while that mark is set is queued on the loop's unconfined queue instead of nesting. The
 * outermost run drains the queue before it calls decrementUseCount. Running in place first checks
 * the context's job and installs thread context elements around the inner resume.
 * yieldUndispatched uses the same queue-or-run scheme to let queued tasks go first.
 */
package o

import kotlin.coroutines.Continuation

private val UNDEFINED = NamedSymbol("UNDEFINED")
@JvmField internal val REUSABLE_CLAIMED = NamedSymbol("REUSABLE_CLAIMED")
val undefined get() = UNDEFINED

/**
 * Passes no cancellation callback, so only the result goes into the resume state.
 */
fun <T> Continuation<T>.resumeCancellable(result: Result<T>) = resumeCancellableWith(result, null)

fun <T> Continuation<T>.resumeCancellableWith(
    result: Result<T>,
    onCancellation: ((cause: Throwable) -> Unit)?
) {
    if (this is DispatchingContinuation<T>) {
        // The result and callback are packed before branching, so the dispatched and the queued
        // paths store the same state value.
        val resumeState = toState(result, onCancellation)
        if (dispatcher.isDispatchNeeded(context)) {
            state = resumeState
            resumeMode = 1
            // The resume itself is left to the dispatcher, which receives this continuation as the
            // task to run.
            dispatcher.dispatch(context, this)
            return
        }
        checkAssertions()
        val eventLoop = ThreadEventLoop.eventLoop
        // the upper half of the use count counts unconfined runs; one is already active, so queue
        if (eventLoop.useCount >= 1L shl 32) {
            state = resumeState
            resumeMode = 1
            val queue = eventLoop.unconfinedQueue
                ?: TaskQueue<DispatchableTask<*>>().also { eventLoop.unconfinedQueue = it }
            queue.addLast(this)
            return
        }
        // Adding 1 shl 32 leaves the lower 32 bits untouched. For example, a count of 1 becomes
        // 4294967297, so a nested resume on this thread sees at least 1 shl 32 and queues.
        eventLoop.useCount += 1L shl 32
        try {
            val job = context[JobHandle.Key]
            // With an inactive job the result is discarded. The packed callback, if any, and
            // resumeWith both receive the same cancellation cause.
            val cancelled = if (job != null && !job.isActive) {
                val cause = job.getCancellationException()
                if (resumeState is CancellableResult) {
                    resumeState.onCancellation(cause)
                }
                resumeWith(Result.failure(cause))
                true
            } else {
                false
            }
            if (!cancelled) {
                val inner = continuation
                val innerContext = inner.context
                val oldValue = updateThreadContext(innerContext, countOrElement)
                val completion = if (oldValue !== NO_THREAD_ELEMENTS) {
                    updateUndispatchedCompletion(inner, innerContext, oldValue)
                } else {
                    null
                }
                try {
                    continuation.resumeWith(result)
                } finally {
                    // With no completion the old thread context is restored directly. With one, it
                    // is restored only while the completion still holds a saved context, which is
                    // cleared first.
                    if (completion == null) {
                        restoreThreadContext(innerContext, oldValue)
                    } else if (completion.savedContext != null) {
                        completion.savedContext = null
                        completion.savedState = null
                        restoreThreadContext(innerContext, oldValue)
                    }
                }
            }
            // run the tasks queued while this one was running
            while (true) {
                // Tasks run in FIFO order, since they are added with addLast and taken with
                // removeFirstOrNull. A running task may queue more, and the loop continues until
                // the queue is empty or absent.
                val task = eventLoop.unconfinedQueue?.removeFirstOrNull() ?: break
                task.run()
            }
        } catch (e: Throwable) {
            // The finally still calls decrementUseCount(true) after a failure, pairing with the
            // increment above.
            handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(true)
        }
        return
    }
    // Any other continuation is resumed directly and the cancellation callback is ignored.
    resumeWith(result)
}

/**
 * Returns true only when this continuation was queued behind an already active unconfined run. An
 * empty queue, or running itself plus the queue now, gives false.
 */
fun DispatchingContinuation<Unit>.yieldUndispatched(): Boolean {
    checkAssertions()
    val eventLoop = ThreadEventLoop.eventLoop
    if (eventLoop.isUnconfinedQueueEmpty()) {
        return false
    }
    if (eventLoop.useCount >= 1L shl 32) {
        // Unit is stored as the resume state because there is no other result to carry.
        state = Unit
        resumeMode = 1
        val queue = eventLoop.unconfinedQueue
            ?: TaskQueue<DispatchableTask<*>>().also { eventLoop.unconfinedQueue = it }
        queue.addLast(this)
        return true
    }
    eventLoop.useCount += 1L shl 32
    try {
        // Runs this continuation first, then every task that was already waiting.
        run()
        while (true) {
            val task = eventLoop.unconfinedQueue?.removeFirstOrNull() ?: break
            task.run()
        }
    } catch (e: Throwable) {
        handleFatalException(e, null)
    } finally {
        eventLoop.decrementUseCount(true)
    }
    return false
}
