package com.prirero.android.models.block

import o.Collector
import common.ErrorReporter

/**
 * Acts as a catch handler: the error is logged and swallowed, and nothing is emitted.
 */
internal class LoadLazyBlockDataErrorHandler : suspend Collector<Any?>.(Throwable) -> Unit {

    override suspend operator fun invoke(collector: Collector<Any?>, e: Throwable) {
        ErrorReporter.report(e)
    }
}
