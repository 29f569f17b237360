/*
 * Handles a push that carries an app script for an event. With the live-interactivity flag on and
 * the event already matched, the script runs at once. Otherwise the script is stored as JSON in
 * encrypted shared preferences under the event's appEIDPID key, and a high-priority notification
 * is posted. A callback is then registered so that, once the event becomes active, the stored
 * script runs, its entry is deleted and the notification is cancelled. saveAppScript must
 * therefore happen before runSavedAppScript can find anything.
 */
package o

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.room.withTransaction
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.TargetEventInfo
import com.prirero.android.services.gcm.content.LiveAppScriptContent
import com.prirero.android.utils.ObjectMapperFactory
import java.util.Arrays
import kotlinx.coroutines.launch
import common.Logger

class LiveAppScriptPush(notificationContent: LiveAppScriptContent) : NotificationAction<LiveAppScriptContent.LiveAppScriptsData>(notificationContent) {

    override fun handle() {
        // we should handle notification only for non-active event
        val notificationHelper = NotificationHelper.Holder.getInstance()
        val data = content.data
        if (data == null) {
            Logger.warn("Got app scripts push without the data: $content")
            return
        }
        val eventId = content.eventId
        val personId = content.personId
        val nonActiveEventMessage = data.nonActiveEventMessage
        val appScriptInfo = data.appScriptInfo
        // All four values are needed later, so a push missing any of them is logged and dropped
        // before any coroutine starts.
        if (eventId == null || personId == null || appScriptInfo == null || nonActiveEventMessage == null) {
            Logger.warn("Malformed push app scripts data: $content")
            return
        }
        ServiceLocator.applicationScope.launch {
            if (FeatureFlags.isLegalLiveInteractivityEnabled) {
                val eventRepository = ServiceLocator.eventRepository()
                // When the pushed ids already match an event, the script runs directly, with
                // nothing stored and no notification.
                if (ServiceLocator.eventFetchAction().isEventMatch(eventId, personId)) {
                    NotificationHelper.runAppScript(appScriptInfo, null, null)
                    return@launch
                }
            }

            val queries = ServiceLocator.eventRepository()
            // A missing event throws here, which ends this block before anything is saved,
            // notified or registered.
            val event = queries.database.withTransaction {
                eventByIdsQuery(queries, eventId, personId)
            } ?: throw RuntimeException("No event found for given eid/pid: $eventId/$personId")

            saveAppScript(event, appScriptInfo)

            val title = nonActiveEventMessage.title
            val message = nonActiveEventMessage.body
            val targetEventInfo: TargetEventInfo? = content
            // The bundle carries the event and person ids, so the notification's data can point
            // back to this event.
            val notificationData = if (targetEventInfo != null) {
                Bundle().apply {
                    putString("event_id", targetEventInfo.eventId)
                    putString("person_id", targetEventInfo.personId)
                    putBoolean("live_interactivity", true)
                }
            } else {
                null
            }
            val builder = NotificationHelper.buildBaseNotification(
                NotificationHelper.Priority.HIGH,
                title,
                message,
                notificationData
            )
            val notification: Notification = builder.build()
            // Arrays.hashCode of the two ids is 31*(31+h(eventId))+h(personId), so the same pair
            // always gives the same notification id; a second push for that pair replaces the
            // earlier notification.
            val key = Arrays.hashCode(arrayOf(content.eventId, content.personId))
            NotificationHelper.notify(key, notification)
            // run the stored app script and drop the notification once the event becomes active
            ServiceLocator.eventFetchAction().registerCallback(event, object : EventActivityTracker.Callback {
                override fun onEventActive(event: PrireRoEvent) {
                    runSavedAppScript(event)
                    // This is computed exactly as above, so the cancel hits the notification
                    // posted by this push.
                    val key: Int = Arrays.hashCode(arrayOf(content.eventId, content.personId))
                    val notificationService = MainApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationService.cancel(key)
                }
            })
        }
    }

    companion object {

        @JvmStatic
        fun saveAppScript(event: PrireRoEvent, appScriptInfo: AppScriptInfo) {
            val mapper = ObjectMapperFactory.getObjectMapper()
            val value = mapper.writeValueAsString(appScriptInfo)
            val preferences = ServiceLocator.preferences("legal_encrypted_shared_prefs")
            // A later push for the same event overwrites the stored script, because the key is the
            // same; apply() writes in the background.
            preferences.edit().also {
                it.putString(event.appEIDPID, value)
            }.apply()
        }

        @JvmStatic
        fun runSavedAppScript(event: PrireRoEvent) {
            val preferences = ServiceLocator.preferences("legal_encrypted_shared_prefs")
            // A null value means nothing was saved, or it was already run and removed, so the call
            // does nothing.
            val value = preferences.getString(event.appEIDPID, null)
            if (value != null) {
                val mapper = ObjectMapperFactory.getObjectMapper()
                val appScriptInfo: AppScriptInfo = mapper.readValue(value, object : TypeReference<AppScriptInfo>() {})
                ServiceLocator.appScriptsExecutor().executeAppScript(appScriptInfo)
                // The entry is removed only after execution returns, so a script that throws stays
                // stored.
                preferences.edit().also {
                    it.remove(event.appEIDPID)
                }.apply()
            }
        }
    }
}
