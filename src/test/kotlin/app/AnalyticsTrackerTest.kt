package app

import com.prirero.android.AppTestRunner
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User
import o.AnalyticsEvent
import o.ServiceLocator
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * J41: unnamed events are not tracked, and nothing is tracked for a user who set do_not_track.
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
}
