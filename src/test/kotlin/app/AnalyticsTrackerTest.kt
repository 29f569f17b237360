package app

import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.prirero.android.activation.ACCEPT_POLICIES
import com.prirero.android.activation.steps
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User
import o.AnalyticsEvent
import o.ServiceLocator
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog

/**
 * Unnamed events are not tracked, and nothing is tracked for a user who set do_not_track.
 */
@RunWith(AppTestRunner::class)
class AnalyticsTrackerTest {
    private val tracker = AnalyticsTracker.Holder.getInstance()

    @Test
    fun onlyNamedEventsOfUsersWhoAllowTrackingAreTracked() {
        assertFalse(AnalyticsTracker.isValid(null))
        assertFalse(AnalyticsTracker.isValid(AnalyticsEvent(null)))
        assertTrue(tracker.isValidAndNotBlocked(AnalyticsEvent("nav_evt")))
        ServiceLocator.eventRepository().activeEvent = PrireRoEvent(eid = "E1", pid = "p1", user = User(doNotTrack = true))
        assertFalse(tracker.isValidAndNotBlocked(AnalyticsEvent("nav_evt")))
    }

    /**
     * From the start: each try of an e-mail login goes to Mixpanel as a login event, a refused
     * e-mail with its state ko and error code, the accepted one with state ok.
     */
    @Test
    fun theTriesOfALoginAreTrackedWithMixpanel() {
        val app = AppStart.start()
        try {
            app.steps("click:button;click:E-mail;type:emailTextInput=nobody@events.example;$ACCEPT_POLICIES;click:button")
            app.steps("click:OK;type:emailTextInput=anna@events.example;click:button")
            val tracked = ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("trackWithMixpanelAPI - message: login_evt") }
            assertTrue(tracked.toString(), tracked.first().contains("\"state\":\"ko\",\"error_code\":1134"))
            assertTrue(tracked.toString(), tracked.last().contains("\"state\":\"ok\""))
        } finally {
            app.close()
        }
    }
}
