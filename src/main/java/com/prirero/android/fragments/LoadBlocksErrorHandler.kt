package com.prirero.android.fragments

import common.ErrorLogger

internal class LoadBlocksErrorHandler(
    private val error: Throwable
) {
    /**
     * Only logs the wrapped error; nothing is rethrown.
     */
    fun handle() {
        ErrorLogger.log(error)
    }
}
