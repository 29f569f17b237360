package com.prirero.android.bottombar

import common.ErrorLogger

/**
 * Only logs the throwable. It never rethrows, retries or notifies the caller.
 */
internal val fetchErrorHandler: (throwable: Throwable) -> Unit = { throwable ->
    ErrorLogger.logError(throwable)
}
