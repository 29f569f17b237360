package com.prirero.android.fragments.dialogs.feed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import common.ErrorReporter

/**
 * Same behaviour as variant A: uncaught coroutine exceptions go to ErrorReporter under the given
 * key.
 */
class CameraDialogFragmentErrorHandlerB(key: CoroutineExceptionHandler.Key)
    : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        ErrorReporter.report(exception)
    }

}
