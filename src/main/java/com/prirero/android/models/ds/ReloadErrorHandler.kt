/*
 * Reports the throwable to ErrorReporter and emits nothing to the collector.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.flow.FlowCollector
import common.ErrorReporter

internal class ReloadErrorHandler {

    suspend fun invoke(collector: FlowCollector<Any?>, e: Throwable) {
        ErrorReporter.report(e)
    }
}
