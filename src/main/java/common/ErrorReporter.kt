package common

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reports errors: each is written to the log as an error and recorded as a non-fatal in Crashlytics.
 * Like [Logger], it takes a tag, a message and a throwable in any order.
 */
object ErrorReporter {

    @JvmStatic
    fun report(vararg parts: Any?) {
        val message = Logger.message(parts)
        val throwable = Logger.throwable(parts) ?: Exception(message)
        Logger.error(*parts)
        val crashlytics = FirebaseCrashlytics.getInstance()
        if (message.isNotEmpty()) crashlytics.log(message)
        crashlytics.recordException(throwable)
    }

    /**
     * An HTTP failure: the status code goes with the report.
     */
    @JvmStatic
    fun reportHttpError(throwable: Throwable, httpCode: String) {
        report("HTTP $httpCode", throwable)
    }

    /**
     * Told of an error by its UI code and message key.
     */
    fun interface Listener {
        fun onError(code: Int, messageKey: String)
    }
}
