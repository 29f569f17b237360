/*
 * Delivers the single value of a Maybe to a ValueCallback. If the callback throws, the error is
 * rethrown when no handler was given and otherwise passed to the handler. A throw from the handler
 * itself is logged unless it is fatal. Upstream errors are only logged, and empty completion is
 * ignored.
 */
package com.pspdfkit.framework

import com.pspdfkit.utils.PdfLog
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableMaybeObserver

class CallbackObserver<T>(private val function: LazyValueCache.ValueCallback<T>, private val errorHandler: Consumer<Throwable>?) : DisposableMaybeObserver<T>() {

    override fun onSuccess(t: T) {
        try {
            function.apply(t)
        } catch (e: Throwable) {
            val customHandler = errorHandler
            if (customHandler == null) {
                throw e
            } else {
                try {
                    customHandler.accept(e)
                } catch (ex: Throwable) {
                    Exceptions.throwIfFatal(ex)
                    PdfLog.w("PSPDFKit", ex, "Custom error handler illegally threw unhandled exception.")
                }
            }
        }
    }


    override fun onError(throwable: Throwable) {
        PdfLog.e("PSPDFKit", throwable, throwable.message)
    }

    override fun onComplete() {
        // Ignore.
    }
}
