/*
 * Drives the executor from ServiceLocator in two ways. handleEvents is given a list of events
 * while a local broadcast receiver records each map that reaches the function action.
 * executeAppScript is run against a saved active event while its error callback is polled. The
 * first test idles the main looper because LocalBroadcastManager delivers to receivers through a
 * main-thread handler.
 */
package com.prirero.android.appscripts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prirero.android.AppTestRunner
import com.prirero.android.domain.data.model.PrireRoEvent
import kotlinx.coroutines.runBlocking
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A script's events go to the activity's function receiver, several "steps" events as one;
 * the script URL itself comes from the hidden URL builder, where a run stops.
 */
@RunWith(AppTestRunner::class)
class AppScriptsExecutorTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun eventsReachTheFunctionReceiverWithStepsMerged() {
        val received = mutableListOf<Map<*, *>>()
        val filter = IntentFilter("com.prirero.android.EXECUTE_PRIRERO_FUNCTION").apply { addCategory(app.packageName) }
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // target_object carries the event map, and the cast fails the test if anything
                // else arrives.
                received += intent.getSerializableExtra("target_object") as Map<*, *>
            }
        }, filter)
        ServiceLocator.appScriptsExecutor().handleEvents(mapOf("events" to listOf(
            hashMapOf("method" to "steps", "params" to mapOf("from" to 1)),
            hashMapOf("method" to "steps", "params" to mapOf("from" to 2)),
            hashMapOf("method" to "alert", "params" to mapOf("title" to "Hi")))))
        // Without this idle the broadcasts stay queued and received would be empty at the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("steps", "alert"), received.map { it["method"] })
        // The two steps events merge into one whose params has a single key, list, holding each
        // original params map in order. The alert event follows on its own.
        assertEquals(mapOf("list" to listOf(mapOf("from" to 1), mapOf("from" to 2))), received[0]["params"])
    }

    @Test
    fun runningAScriptStopsAtTheHiddenUrlBuilder() {
        // The script run needs an active event, so one is saved first.
        runBlocking { ServiceLocator.eventRepository().saveActiveEvent(PrireRoEvent(eid = "E1", pid = "p1", nodeUrl = "http://127.0.0.1:9/node")) }
        var error: Throwable? = null
        // The callback can fire on another thread, so error is a captured var that the loop below
        // polls.
        ServiceLocator.appScriptsExecutor().executeAppScript("agenda/days", mapOf()) { error = it }
        val deadline = System.currentTimeMillis() + 5000
        // The loop polls every 20 ms for at most five seconds.
        while (error == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // This fails when no error arrived before the deadline as well as when the error is of
        // another type.
        assertTrue(error is ClassNotFoundException)
    }
}
