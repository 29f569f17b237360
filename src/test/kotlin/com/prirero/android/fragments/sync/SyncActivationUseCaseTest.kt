package com.prirero.android.fragments.sync

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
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
import org.robolectric.shadows.ShadowDialog

/**
 * J12: an activation link opens the sync screen, which activates the code with the backend
 * stand-in and stores the event with the node's session, user and bootstrap navs. The load stops at
 * the bootstrap's configuration, whose key is a hidden string (o/SessionSyncJob.kt:74): the event is
 * not made active, an error dialog tells of it and the screen gives way to the landing page.
 */
@RunWith(AppTestRunner::class)
class SyncActivationUseCaseTest {
    private val app = AppStart.start()

    @After
    fun close() = app.close()

    private fun storedEvents() = runBlocking { ServiceLocator.eventRepository().database.prireRoDao().events() }

    @Test
    fun j12AnActivationLinkSyncsTheEventFromItsNode() {
        app.step("open:prirero://act?ANNA-E1-2030")
        app.settle { storedEvents().isNotEmpty() && app.find("How do you want to sign in?") != null }
        val stored = storedEvents().single()
        assertEquals("E1p1", stored.appEIDPID)
        assertEquals(app.backend.nodeUrl(), stored.nodeUrl)
        assertEquals("Spring Summit 2030", stored.eventName)
        assertEquals("anna@events.example", stored.user.email)
        assertTrue(stored.bootstrapData!!.containsKey("navs"))
        assertNotNull(AppState.getInstance().documents["home"])
        assertEquals(false, ServiceLocator.eventRepository().hasActiveEvent())
        val error = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Activation assistance (1105)", error.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNotNull(app.find("How do you want to sign in?"))
    }

    /** J15: the logout function (as a nav doc or script runs it) removes the active event. */
    @Test
    fun j15LogoutRemovesTheActiveEvent() {
        app.step("open:prirero://act?ANNA-E1-2030")
        app.settle { storedEvents().isNotEmpty() }
        // The step after the hidden string: the loaded event becomes the active one.
        runBlocking { SyncActivationUseCase.sendEvent(storedEvents().single()) }
        ServiceLocator.broadcastBus().broadcast(Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION")
            .addCategory(app.activity.packageName).putExtra("target", "prirero://logout"))
        app.settle { storedEvents().isEmpty() }
        assertEquals(false, ServiceLocator.eventRepository().hasActiveEvent())
        assertTrue(storedEvents().isEmpty())
    }

    @Test
    fun anUnknownCodeOrAWrongEventLoginValueEndsWithTheBackendsError() {
        val errors = mutableListOf<Pair<Throwable, Int?>>()
        fun sync(code: String, paxKey: String? = null, paxValue: String? = null) = runBlocking {
            SyncActivationUseCase(context = Dispatchers.Unconfined)
                .instantiateApp(code, paxKey, paxValue, { e, code -> errors += e to code }, { throw AssertionError("loaded") })
        }
        sync("NOPE-0000")
        sync("CARLA-E1-2030", "email", "someone@else.example")
        assertEquals(listOf(400, 400), errors.map { it.second })
        assertTrue(errors[0].first.message!!.contains("2101"))
        assertTrue(errors[1].first.message!!.contains("2105"))
        assertTrue(storedEvents().none { it.eid == "E1" && it.pid == "p3" })
    }
}
