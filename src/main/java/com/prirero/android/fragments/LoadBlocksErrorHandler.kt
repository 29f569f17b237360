/*
 * Passes the held error to ErrorReporter when handle is called.
 */
package com.prirero.android.fragments

import common.ErrorReporter

internal class LoadBlocksErrorHandler(
    private val error: Throwable
) {
    fun handle() {
        ErrorReporter.report(error)
    }
}
