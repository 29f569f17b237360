/*
 * Reports each received throwable to ErrorReporter and never touches the collector, so nothing is
 * emitted in its place.
 */
package com.prirero.android.models.block

import kotlinx.coroutines.flow.FlowCollector
import common.ErrorReporter

internal class LoadLazyBlockDataErrorHandler : suspend (FlowCollector<*>, Throwable) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<*>, e: Throwable) {
        ErrorReporter.report(e)
    }
}
