package com.prirero.android

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.prirero.android.domain.data.model.PrireRoEvent
import com.tevapharm.tevameetings.R
import kotlinx.coroutines.runBlocking
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class StartTest {

    /** With no active event stored, the splash leads to the landing page of the backend's login config. */
    @Test
    fun withoutActiveEventTheLandingPageShowsTheLoginConfig() {
        val app = AppStart.start()
        try {
            app.settle { (app.find("left_footer") as? TextView)?.text?.isNotEmpty() == true }
            // stubs/server/data/login-config.json: left_footer_action and right_footer_action titles
            assertEquals("Help", (app.find("left_footer") as TextView).text.toString())
            assertEquals("Privacy", (app.find("right_footer") as TextView).text.toString())
        } finally {
            app.close()
        }
    }

    /**
     * A stored active event is opened: the sync loads it again from the stand-in by its code,
     * stores its session and nav docs and opens its home (the nav doc its config doc names).
     */
    @Test
    fun withAnActiveEventStoredItIsLoadedAndItsHomeOpens() {
        val app = AppStart.start { backend ->
            val event = PrireRoEvent(actCode = "ANNA-E1-2030", eid = "E1", pid = "p1", nodeUrl = backend.nodeUrl())
            runBlocking { ServiceLocator.eventRepository().apply { saveEvent(event); saveActiveEvent(event) } }
        }
        try {
            app.settle { app.find("Event menu") != null }
            val stored = runBlocking { ServiceLocator.eventRepository().database.prireRoDao().events() }.single()
            assertEquals("Spring Summit 2030", stored.eventName)
            assertEquals(R.id.fragment_home, (app.activity as PrireRoActivity).navController!!.currentDestination?.id)
        } finally {
            app.close()
        }
    }

    /** Turned (a configuration change), only the new activity opens the file chooser the app asks for. */
    @Test
    fun aTurnedActivityLeavesTheFileChooserToTheNewOne() {
        val app = AppStart.start()
        try {
            app.controller.recreate()
            ServiceLocator.broadcastBus().broadcast(Intent(""))
            shadowOf(Looper.getMainLooper()).idle()
            val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
            assertEquals(1, started.count { it.action == Intent.ACTION_CHOOSER })
        } finally {
            app.close()
        }
    }
}
