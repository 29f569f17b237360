package com.prirero.android.eventlist

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.Session
import com.prirero.android.eventlist.EventListViewModel.EventTimeStatus
import com.tevapharm.tevameetings.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import o.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * J13: the event list lists the installed events by where they stand in time, filters and searches them,
 * and removes one on a long press; the accounts dialog removes an account. The invitations of an
 * account are asked through a hidden string (o/InvitationRequest.kt:20-25), so the list shows
 * installed events only.
 */
@RunWith(AppTestRunner::class)
class EventListViewModelTest {
    private val app = AppStart.start()

    @After
    fun close() = app.close()

    private fun storedEvents() = runBlocking { ServiceLocator.eventRepository().database.prireRoDao().events() }

    @Test
    fun j13TheInvitationLinkOpensTheListOfInstalledEventsWhichFiltersAndRemoves() {
        // An activation link installs the event (J12); the invitation link of an e-mail opens the list.
        app.step("open:prirero://act?ANNA-E1-2030")
        app.settle { storedEvents().isNotEmpty() }
        app.backend.store().invite("anna@events.example", "E2")
        app.step("open:" + app.backend.store().lastMail("anna@events.example")!!["link"])
        app.settle { app.find("Spring Summit 2030") != null }
        assertNotNull(app.find("Future events"))
        assertNotNull(app.find("Spring Summit 2030"))

        app.step("click:Past")
        assertNull(app.find("Spring Summit 2030"))
        app.step("click:All")
        app.step("click:search")
        app.step("type:searchText=Workshop")
        app.settle { app.find("Spring Summit 2030") == null }
        assertNull(app.find("Spring Summit 2030"))
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
        app.step("type:searchText=Summit")
        app.settle { app.find("Spring Summit 2030") != null }
        app.find("Spring Summit 2030")!!.let { (it.parent as android.view.View).performLongClick() }
        app.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.settle { storedEvents().isEmpty() && app.find("No invite") != null }
        assertEquals(emptyList<PrireRoEvent>(), storedEvents())
        assertNotNull(app.find("No invite"))

        // The accounts dialog removes the account, whose invitation token is revoked; nothing is left to list.
        (app.find("events_toolbar") as androidx.appcompat.widget.Toolbar).menu.performIdentifierAction(R.id.menu_accounts, 0)
        app.settle()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.content).let { rows ->
            assertEquals("anna@events.example", rows.findViewById<android.widget.TextView>(R.id.account).text.toString())
            rows.findViewById<android.view.View>(R.id.trash).performClick()
        }
        app.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.settle { app.find("How do you want to sign in?") != null }
        assertTrue(runBlocking { ServiceLocator.eventRepository().database.prireRoDao().all().first() }.isEmpty())
        assertNotNull(app.find("How do you want to sign in?"))
    }

    private fun event(eid: String, start: Int, end: Int, test: Boolean = false) = PrireRoEvent(
        actCode = "CODE-$eid", eid = eid, pid = "p1", nodeUrl = app.backend.nodeUrl(),
        sessionData = Session(id = eid, isTestEvent = test, description = mapOf("title" to mapOf("en" to eid), "start_date" to start, "end_date" to end))
    )

    @Test
    fun eventsAreListedByTimeAndRemovingTheLastLeavesNothing() {
        val now = (System.currentTimeMillis() / 1000).toInt()
        val past = event("PAST", now - 7200, now - 3600)
        val upcoming = event("NEXT", now + 3600, now + 7200)
        val testing = event("TEST", now - 60, now + 60, test = true)
        val active = event("LIVE", now - 60, now + 60)
        val repository = ServiceLocator.eventRepository()
        runBlocking { listOf(past, upcoming, testing, active).forEach { repository.saveEvent(it) }; repository.saveActiveEvent(active) }

        val viewModel = EventListViewModel()
        app.settle { viewModel.eventList.value != null }
        val status = viewModel.eventList.value!!.eventsRowInfo.associate { it.eid to it.status() }
        assertEquals(mapOf("PAST" to EventTimeStatus.PAST, "NEXT" to EventTimeStatus.UPCOMING, "TEST" to EventTimeStatus.TESTING, "LIVE" to EventTimeStatus.SELECTED), status)
        assertEquals(active, viewModel.currentEvent.value)

        listOf(past, upcoming, testing, active).forEach { viewModel.removeEvent(it); ShadowLooper.idleMainLooper() }
        app.settle { viewModel.eventList.value == null }
        assertNull(viewModel.eventList.value)
        assertEquals(false, repository.hasActiveEvent())
    }
}
