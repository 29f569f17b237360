/*
 * Coroutine returning Unit whose uncaught failures are passed to handleCoroutineException together
 * with this coroutine's own context.
 */
package o

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

@OptIn(InternalCoroutinesApi::class)
@Suppress("LeakingThis")
open class LaunchedJob(parentContext: CoroutineContext, active: Boolean) :
    AbstractCoroutine<Unit>(parentContext, true, active) {
    // Reports the failure for this coroutine's context
    final override fun handleJobException(e: Throwable): Boolean {
        handleCoroutineException(context, e)
        // Returning true tells AbstractCoroutine the exception was handled here.
        return true
    }
}
