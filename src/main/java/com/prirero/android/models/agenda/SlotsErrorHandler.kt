package com.prirero.android.models.agenda

import o.AgendaSlotsLoader
import o._resync
import o.firstValue
import o.flowOn
import o.toFlow

class SlotsErrorHandler(
    private val loader: AgendaSlotsLoader,
    private val endpoint: String
) {
    suspend operator fun invoke(collector: _resync<List<BaseAgendaRowInfo>>, cause: Throwable) {
        // A logged-out user gets an empty app EID/PID, and getSlots is still called.
        val appEidPid = if (loader.isLoggedIn()) loader.session().getAppEIDPID() else ""
        val flow = SlotsFlow(
            FlowIdentity(
                loader.api().serviceSuspend().getSlots(
                    endpoint,
                    0,
                    appEidPid
                ).toFlow()
            ),
            SlotsTypeReference()
        ).flowOn(loader.dispatcher())
        // Only the first value of the refetched flow reaches the collector, emitted once.
        val result = flow.firstValue()
        collector.emit(result)
    }
}
