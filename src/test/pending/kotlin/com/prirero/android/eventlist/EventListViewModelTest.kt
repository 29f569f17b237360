package com.prirero.android.eventlist

import com.prirero.android.AppTestRunner
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.Session
import com.prirero.android.eventlist.EventListViewModel.EventTimeStatus
import kotlinx.coroutines.runBlocking
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

/**
 * J13: installed events are listed by where they stand in time, the active one as selected; removing
 * the last event leaves nothing to list.
 */
@RunWith(AppTestRunner::class)
class EventListViewModelTest {

    private fun event(eid: String, start: Long, end: Long, test: Boolean = false) = PrireRoEvent(
        actCode = "CODE-$eid", eid = eid, pid = "p1", nodeUrl = "http://127.0.0.1/node",
        sessionData = Session(id = eid, isTestEvent = test, description = mapOf("title" to mapOf("en" to eid), "start_date" to start, "end_date" to end))
    )

    @Test
    fun eventsAreListedByTimeAndRemovingTheLastLeavesNothing() {
        val now = System.currentTimeMillis() / 1000
        val past = event("PAST", now - 7200, now - 3600)
        val upcoming = event("NEXT", now + 3600, now + 7200)
        val testing = event("TEST", now - 60, now + 60, test = true)
        val active = event("LIVE", now - 60, now + 60)
        val repository = ServiceLocator.eventRepository()
        runBlocking { listOf(past, upcoming, testing, active).forEach { repository.saveEvent(it) }; repository.saveActiveEvent(active) }

        val viewModel = EventListViewModel()
        ShadowLooper.idleMainLooper()
        val status = viewModel.eventList.value!!.eventsRowInfo.associate { it.eid to it.status() }
        assertEquals(mapOf("PAST" to EventTimeStatus.PAST, "NEXT" to EventTimeStatus.UPCOMING, "TEST" to EventTimeStatus.TESTING, "LIVE" to EventTimeStatus.SELECTED), status)
        assertEquals(active, viewModel.currentEvent.value)

        listOf(past, upcoming, testing, active).forEach { viewModel.removeEvent(it); ShadowLooper.idleMainLooper() }
        assertNull(viewModel.eventList.value)
        assertEquals(false, repository.hasActiveEvent())
    }
}
