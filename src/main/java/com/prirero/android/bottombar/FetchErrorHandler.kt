/*
 * Passes every fetch failure to the error reporter and nothing else.
 */
package com.prirero.android.bottombar

import common.ErrorReporter

internal val fetchErrorHandler: (throwable: Throwable) -> Unit = { throwable ->
    ErrorReporter.report(throwable)
}
