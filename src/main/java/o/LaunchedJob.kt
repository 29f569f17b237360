package o

import kotlin.coroutines.CoroutineContext

@Suppress("LeakingThis")
open class LaunchedJob(parentContext: CoroutineContext, active: Boolean) :
    CoroutineBase<Unit>(parentContext, true, active) {
    // Reports the failure for this coroutine's context
    final override fun handleJobFailure(e: Throwable): Boolean {
        ExceptionHandling.handleException(context, e)
        // Returning true marks the failure as handled once it has been reported.
        return true
    }
}
