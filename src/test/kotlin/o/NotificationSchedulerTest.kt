/*
 * Tests two paths. NotificationScheduler.instance.enqueue takes a list of maps and is expected to
 * turn only future entries into JobScheduler jobs whose extras hold title, subtitle, job kind and
 * the active event's eid. NotificationHelper is expected to build a notification from a
 * NotificationPayload and post it. The active event is set before each test so the scheduled jobs
 * can take its ids.
 */
package o

import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import app.NotificationPayload
import com.prirero.android.AppTestRunner
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.services.job.JobKindType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Scheduled local notifications become JobScheduler jobs; a job's notification is posted.
 */
@RunWith(AppTestRunner::class)
class NotificationSchedulerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Epoch seconds one hour from now. The entry at 1_000L lies long in the past, so it is
     * expected to be skipped.
     */
    private val inAnHour = System.currentTimeMillis() / 1000 + 3600

    @Before
    fun activeEvent() {
        ServiceLocator.eventRepository().activeEvent = PrireRoEvent(eid = "E1", pid = "p1")
    }

    @Test
    fun futureNotificationsAreScheduledAndPastOnesSkipped() {
        // The third map nests its notification under local_notification, and that entry's body is
        // expected to appear as the job's subtitle.
        NotificationScheduler.instance.enqueue(context, listOf(
            mapOf("title" to "Doors open", "subtitle" to "Registration at 8", "timestamp" to inAnHour),
            mapOf("title" to "Over", "timestamp" to 1_000L),
            mapOf("local_notification" to listOf(mapOf("title" to "Keynote", "body" to "Hall A", "timestamp" to inAnHour + 60)))
        ))
        // Sorting by the timestamp extra fixes the order: Doors open first, then Keynote 60
        // seconds later.
        val jobs = (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
            .sortedBy { it.extras.getInt("timestamp") }
        assertEquals(listOf("Doors open", "Keynote"), jobs.map { it.extras.getString("title") })
        assertEquals(listOf("Registration at 8", "Hall A"), jobs.map { it.extras.getString("subtitle") })
        assertEquals(JobKindType.NOTIFICATION.value, jobs[0].extras.getInt("JOB_KIND"))
        // The eid comes from the active event set in activeEvent, not from the maps.
        assertEquals("E1", jobs[0].extras.getString("eid"))
    }

    @Test
    fun aScheduledNotificationIsPostedWithItsTitleAndText() {
        val payload = NotificationPayload(mapOf("title" to "Doors open", "subtitle" to "", "body" to "Registration at 8", "eid" to "E1", "pid" to "p1"))
        NotificationHelper.notify(null, NotificationHelper.Holder.getInstance().buildNotification(payload))
        // single fails if no notification or more than one was posted.
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Doors open", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The payload's body is expected as the notification text, since the subtitle is empty.
        assertEquals("Registration at 8", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
