/*
 * Has the shape of a Flow catch handler: it reports the throwable to ErrorReporter and emits
 * nothing to the collector.
 */
package com.prirero.android.fragments.agenda

import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector
import common.ErrorReporter

internal class AgendaNavFragmentCalendarCatch : suspend (FlowCollector<CalendarInfo>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<CalendarInfo>, e: Throwable) {
        ErrorReporter.report(e)
    }
}
