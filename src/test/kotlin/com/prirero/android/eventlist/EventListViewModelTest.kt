/*
 * Tests the event list both through a started app and through EventListViewModel directly. The
 * first two tests install events by activation links using AppStart steps, then drive the filter
 * tabs, the search field, long-press removal and an activity recreate. The third saves four events
 * straight into the repository with times around now, then checks each row's time status and that
 * removing all of them empties the list. storedEvents reads the database itself, so checks see
 * what was persisted rather than what the screen shows.
 */
package com.prirero.android.eventlist

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.Session
import com.prirero.android.eventlist.EventListViewModel.EventTimeStatus
import kotlinx.coroutines.runBlocking
import o.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The event list shows the active event on its card and lists the other installed events by where they
 * stand in time, filters and searches them, and removes one on a long press. The invitations of an account are
 * asked through a hidden string (o/InvitationRequest.kt:20-25), so the list shows installed events only.
 */
@RunWith(AppTestRunner::class)
class EventListViewModelTest {
    /**
     * Each test instance starts its own app, and close stops it after the test.
     */
    private val app = AppStart.start()

    @After
    fun close() = app.close()

    /**
     * Wrapped in runBlocking so plain settle conditions and assertions can call it.
     */
    private fun storedEvents() = runBlocking { ServiceLocator.eventRepository().database.prireRoDao().events() }

    @Test
    fun j13TheInvitationLinkOpensTheListOfInstalledEventsWhichFiltersAndRemoves() {
        // Activation links install two events (the second one's lock is set); the invitation link of an
        // e-mail opens the list: the active event on its card, the other one listed.
        app.step("open:prirero://act?ANNA-E2-2030")
        app.step("type:password=1234")
        app.step("type:password_confirm=1234")
        app.step("click:ok_button")
        app.step("open:prirero://act?ANNA-E1-2030")
        // Waits until both installs are persisted before the backend is asked for an invitation.
        app.settle { storedEvents().size == 2 }
        app.backend.store().invite("anna@events.example", "E2")
        // The link field of the newest mail to that address is opened as a step, as if tapped in
        // the mail.
        app.step("open:" + app.backend.store().lastMail("anna@events.example")!!["link"])
        app.settle { app.find("Pre-summit workshop") != null }
        assertNotNull(app.find("Current event"))
        assertNotNull(app.find("Spring Summit 2030"))

        app.step("click:Past")
        assertNull(app.find("Pre-summit workshop"))
        app.step("click:All")
        app.step("click:search")
        app.step("type:searchText=Spring")
        // Results arrive after typing, so the test settles until the non-matching row is gone.
        app.settle { app.find("Pre-summit workshop") == null }
        assertNull(app.find("Pre-summit workshop"))
        // Moving the clock on by a second keeps the next typed term apart from the previous
        // search.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
        app.step("type:searchText=Workshop")
        app.settle { app.find("Pre-summit workshop") != null }
        // A term typed on at once is searched whole once typing stops.
        (app.find("searchText") as android.widget.EditText).setText("Spring")
        // Running the main looper a second ahead lets the delayed search of the whole term run.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        app.settle { app.find("Pre-summit workshop") == null }
        assertNull(app.find("Pre-summit workshop"))
        app.step("type:searchText=Workshop")
        app.settle { app.find("Pre-summit workshop") != null }
        // The long press goes to the title's parent, the row view, not to the text itself.
        app.find("Pre-summit workshop")!!.let { (it.parent as android.view.View).performLongClick() }
        app.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the dialog deletes the workshop's event, leaving only E1 stored.
        app.settle { storedEvents().size == 1 }
        assertEquals(listOf("E1"), storedEvents().map { it.eid })
    }

    @Test
    fun theRemoveDialogOpenWhenTheDeviceTurnsClosesAndKeepsTheEvent() {
        app.step("open:prirero://act?ANNA-E1-2030")
        app.step("click:My events")
        // A long press on the active event's card opens the same removal dialog as a row does.
        app.find("currentEventCard")!!.performLongClick()
        app.settle { app.find("Remove event") != null }
        assertNotNull(app.find("Remove event"))
        // recreate destroys and rebuilds the activity as on a configuration change; the dialog
        // must not survive it, and nothing may be removed.
        app.controller.recreate()
        app.settle()
        assertNull(app.find("Remove event"))
        assertEquals(listOf("E1"), storedEvents().map { it.eid })
    }

    /**
     * Builds an installed event whose session start_date and end_date are epoch seconds; test sets
     * isTestEvent.
     */
    private fun event(eid: String, start: Int, end: Int, test: Boolean = false) = PrireRoEvent(
        actCode = "CODE-$eid", eid = eid, pid = "p1", nodeUrl = app.backend.nodeUrl(),
        sessionData = Session(id = eid, isTestEvent = test, description = mapOf("title" to mapOf("en" to eid), "start_date" to start, "end_date" to end))
    )

    @Test
    fun eventsAreListedByTimeAndRemovingTheLastLeavesNothing() {
        // Seconds, to match the helper's dates. PAST ended an hour ago, NEXT starts in an hour,
        // and TEST and LIVE both span now ±60 s.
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
        // LIVE reads SELECTED because it is the active event, while TEST with the same times reads
        // TESTING.
        assertEquals(mapOf("PAST" to EventTimeStatus.PAST, "NEXT" to EventTimeStatus.UPCOMING, "TEST" to EventTimeStatus.TESTING, "LIVE" to EventTimeStatus.SELECTED), status)
        assertEquals(active, viewModel.currentEvent.value)

        // The looper is idled after each removal so its posted work runs before the next call.
        listOf(past, upcoming, testing, active).forEach { viewModel.removeEvent(it); ShadowLooper.idleMainLooper() }
        // After the last removal the list value is null rather than empty, and no active event
        // remains.
        app.settle { viewModel.eventList.value == null }
        assertNull(viewModel.eventList.value)
        assertEquals(false, repository.hasActiveEvent())
    }
}
