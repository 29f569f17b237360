package com.prirero.android.lock

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import kotlinx.coroutines.runBlocking
import o.EventLockManager
import o.ServiceLocator
import o.UnlockRequest
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/**
 * From the start: the event the backend stand-in locks (E2) asks for its code when the person
 * comes back to the app. The event is stored as an earlier run left it, synced with the stand-in's
 * bootstrap and its code set (the run that sets it, SyncActivationUseCaseTest, counts as unlocked).
 */
@RunWith(AppTestRunner::class)
class EventLockStartTest {

    @Test
    fun theLockedEventAsksForItsCodeWhenTheAppComesBack() {
        val app = AppStart.start()
        try {
            val request = Request.Builder().url(app.backend.nodeUrl() + "/api/v1/eid/E2/bootstrap").build()
            val bootstrap = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
            @Suppress("UNCHECKED_CAST")
            val event = PrireRoEvent(actCode = "ANNA-E2-2030", eid = "E2", pid = "q1", nodeUrl = app.backend.nodeUrl(),
                bootstrapData = ObjectMapperFactory.getObjectMapper().readValue(bootstrap, Map::class.java) as Map<String, Any?>)
            runBlocking { ServiceLocator.eventRepository().saveEvent(event); ServiceLocator.eventRepository().saveActiveEvent(event) }
            EventLockManager.saveLockData(UnlockRequest("1234"))
            val fragments = (app.activity as FragmentActivity).supportFragmentManager
            app.controller.pause().stop().restart().resume()
            app.settle { fragments.findFragmentByTag("event_lock_fragment") != null }

            app.step("type:password=0000")
            app.step("click:ok_button")
            assertEquals("Password wrong", (app.find("textinput_error") as TextView).text.toString())
            // The forgotten code: the lock's menu tells what to do.
            (app.find("header_layout") as Toolbar).menu.performIdentifierAction(R.id.forgotten_password_menu, 0)
            app.settle()
            assertNotNull(app.find("alertTitle"))
            app.step("click:OK")
            app.step("type:password=1234")
            app.step("click:ok_button")
            assertNull(fragments.findFragmentByTag("event_lock_fragment"))
        } finally {
            app.close()
        }
    }
}
