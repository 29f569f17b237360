/*
 * Delivers FCM data messages to a newly created FcmMessageHandler service, each carrying its JSON
 * under json_content, and checks three notification types. event_removal deletes the stored event
 * whose eid and pid match. display_notification posts a system notification for an installed
 * event. in_app_notification is rebroadcast through the app's broadcaster under the name given in
 * its data. Handling can finish after onMessageReceived returns, so the first two tests wait with
 * LiveTestEvent.waitFor.
 */
package o

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import app.FcmMessageHandler
import com.google.firebase.messaging.RemoteMessage
import com.prirero.android.AppTestRunner
import com.prirero.android.domain.data.model.PrireRoEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A push handed to the app's messaging service is handled by its notification type.
 */
@RunWith(AppTestRunner::class)
class PushMessagesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val repository = ServiceLocator.eventRepository()
    private val event = PrireRoEvent(actCode = "ANNA-E1-2030", eid = "E1", pid = "p1", nodeUrl = "http://127.0.0.1/node")

    /**
     * Each push gets a new service, created through its lifecycle before the message is delivered.
     */
    private fun push(json: String) = Robolectric.buildService(FcmMessageHandler::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").addData("json_content", json).build())

    @Test
    fun eventRemovalRemovesTheInstalledEvent() {
        // The event is stored first so the removal has a matching eid and pid to delete.
        runBlocking { repository.saveEvent(event) }
        push("""{"notification_type": "event_removal", "eid": "E1", "pid": "p1"}""")
        // The DAO query runs inside runBlocking within the condition, and the wait ends when no
        // events remain.
        LiveTestEvent.waitFor { runBlocking { repository.database.prireRoDao().events().isEmpty() } }
    }

    @Test
    fun displayNotificationForAnInstalledEventIsShown() {
        // Stored first so the push's eid and pid match an installed event.
        runBlocking { repository.saveEvent(event) }
        push("""{"notification_type": "display_notification", "eid": "E1", "pid": "p1",
                 "data": {"notification_group_id": "c1", "message": {"title": "Ben", "body": "See you at the keynote"},
                          "notification_app_script": {"path": "actions/open-new-message", "params": {}}}}""")
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        LiveTestEvent.waitFor { manager.allNotifications.isNotEmpty() }
        // The notification title is expected to come from data.message.title.
        assertEquals("Ben", manager.allNotifications.single().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun inAppNotificationIsBroadcastUnderItsName() {
        val received = mutableListOf<Intent>()
        // Registered before the push so the broadcast is not missed. The filter action equals the
        // name given in the push's data.
        ServiceLocator.broadcaster().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received += intent
            }
        }, IntentFilter("welcome"))
        push("""{"notification_type": "in_app_notification", "eid": "E1", "pid": "p1",
                 "data": {"name": "welcome", "data": {"title": "Welcome to the summit"}}}""")
        // Idling the main looper delivers the broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle()
        // The inner data object arrives as a serializable map under the extra named data.
        assertEquals("Welcome to the summit", (received.single().getSerializableExtra("data") as Map<*, *>)["title"])
    }
}
