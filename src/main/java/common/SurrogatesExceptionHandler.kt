package common

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Simple exception handler for coroutines that only logs the exception
 */
class SurrogatesExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Reports the uncaught exception and does nothing else. The failed coroutine is not retried.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.logException(exception)
    }
}
