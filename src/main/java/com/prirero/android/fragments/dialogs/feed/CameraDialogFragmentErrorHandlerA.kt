package com.prirero.android.fragments.dialogs.feed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import common.ErrorReporter

/**
 * Sends uncaught coroutine exceptions to ErrorReporter; the key decides which context slot it
 * fills.
 */
class CameraDialogFragmentErrorHandlerA(key: CoroutineExceptionHandler.Key)
    : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        ErrorReporter.report(exception)
    }

}
