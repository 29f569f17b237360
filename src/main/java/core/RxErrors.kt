package core

import common.ErrorReporter

/**
 * The error handler of the app's Rx subscriptions: errors are reported, not rethrown.
 */
object RxErrors {
    @JvmStatic
    fun onError(error: Throwable) {
        ErrorReporter.report(error)
    }
}
