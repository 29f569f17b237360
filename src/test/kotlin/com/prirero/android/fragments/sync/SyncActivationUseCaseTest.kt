package com.prirero.android.fragments.sync

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.prirero.android.lock.event.set.SetLockFragment
import com.tevapharm.tevameetings.R
import core.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import o.AppState
import o.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * An activation link opens the sync screen, which activates the code with the backend
 * stand-in, loads the event's session, user and bootstrap from its node and opens the event's
 * home; a second event's link switches to that event (the stand-in's E2, which its manifest locks).
 */
@RunWith(AppTestRunner::class)
class SyncActivationUseCaseTest {
    /**
     * JUnit makes a new instance of the class for each test method, so each test starts its own
     * app and closes it in close.
     */
    private val app = AppStart.start()

    @After
    fun close() = app.close()

    /**
     * events() is called inside runBlocking, so the test blocks until the stored rows are read
     * from the database itself.
     */
    private fun storedEvents() = runBlocking { ServiceLocator.eventRepository().database.prireRoDao().events() }

    @Test
    fun j12AnActivationLinkOpensTheEventsHomeAndASecondLinkSwitchesEvents() {
        app.step("open:prirero://act?ANNA-E1-2030")
        // Once the step returns, the event's home is shown: three bottom tabs and an Event menu
        // item.
        assertEquals(3, (app.find("bottom_navigation") as BottomNavigationView).menu.size())
        assertNotNull(app.find("Event menu"))
        val active = ServiceLocator.eventRepository().activeEvent
        // appEIDPID joins the event id and the person id: E1 and p1 give E1p1.
        assertEquals("E1p1", active.appEIDPID)
        assertEquals(app.backend.nodeUrl(), active.nodeUrl)
        assertEquals("anna@events.example", active.user.email)
        assertEquals(0, AppState.getInstance().anonymizationLevel)

        app.step("open:prirero://act?ANNA-E2-2030")
        assertEquals("E2", ServiceLocator.eventRepository().activeEvent.eid)
        // The anonymization level follows the active event: 0 while E1 is active, 1 after
        // switching to E2.
        assertEquals(1, AppState.getInstance().anonymizationLevel)
        // The first event stays stored after the switch; sorting keeps the check independent of
        // the order the rows come back in.
        assertEquals(listOf("E1", "E2"), storedEvents().map { it.eid }.sorted())
        val fragments = (app.activity as FragmentActivity).supportFragmentManager
        app.settle { fragments.findFragmentByTag("event_lock_fragment") != null }
        assertTrue(fragments.findFragmentByTag("event_lock_fragment") is SetLockFragment)
    }

    /**
     * The logout function (as a nav doc or script runs it) removes the active event; with no
     * event left the screen goes to the landing page.
     */
    @Test
    fun j15LogoutRemovesTheActiveEvent() {
        app.step("open:prirero://act?ANNA-E1-2030")
        assertEquals(true, ServiceLocator.eventRepository().hasActiveEvent())
        // The logout command arrives through the broadcast bus, with the app's package name as
        // category, the same category the function receivers register for.
        ServiceLocator.broadcastBus().broadcast(Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION")
            .addCategory(app.activity.packageName).putExtra("target", "prirero://logout"))
        app.settle { storedEvents().isEmpty() }
        assertEquals(false, ServiceLocator.eventRepository().hasActiveEvent())
        assertTrue(storedEvents().isEmpty())
        val nav = AppUtils.findNavigationController(app.activity.findViewById<FragmentContainerView>(R.id.nav_host_fragment))
        // With no event left the nav host moves to fragment_landing; the destination is awaited
        // before it is asserted.
        app.settle { nav.currentDestination?.id == R.id.fragment_landing }
        assertEquals(R.id.fragment_landing, nav.currentDestination!!.id)
    }

    @Test
    fun anUnknownCodeOrAWrongEventLoginValueEndsWithTheBackendsError() {
        val errors = mutableListOf<Pair<Throwable, Int?>>()
        // Runs the use case to completion on the calling thread; the error callback records each
        // exception with its status code, and the success callback throws, so a load would fail
        // the test.
        fun sync(code: String, paxKey: String? = null, paxValue: String? = null) = runBlocking {
            SyncActivationUseCase(context = Dispatchers.Unconfined)
                .instantiateApp(code, paxKey, paxValue, { e, code -> errors += e to code }, { throw AssertionError("loaded") })
        }
        // First an unknown code, then a known code with an email that does not match; both must
        // end with status 400 and a different backend code in the message.
        sync("NOPE-0000")
        sync("CARLA-E1-2030", "email", "someone@else.example")
        assertEquals(listOf(400, 400), errors.map { it.second })
        assertTrue(errors[0].first.message!!.contains("2101"))
        assertTrue(errors[1].first.message!!.contains("2105"))
        // The refused login must leave no stored event for person p3 in E1.
        assertTrue(storedEvents().none { it.eid == "E1" && it.pid == "p3" })
    }
}
