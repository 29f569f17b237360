/*
 * Handles incoming Firebase Cloud Messaging messages and token refreshes. Each message with data
 * has its data map copied into a Bundle. If the bundle holds a json_content string, the parsed
 * notification type picks a handler built from the typed content. Otherwise the bundle goes to an
 * unknown-notification handler. The chosen handler then runs via handle().
 */
package app

import android.os.Bundle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.prirero.android.models.DeviceStatus
import com.prirero.android.services.gcm.NotificationType
import com.prirero.android.services.gcm.content.DisplayMessageContent
import com.prirero.android.services.gcm.content.EventRemovalContent
import com.prirero.android.services.gcm.content.InAppNotificationContent
import com.prirero.android.services.gcm.content.LiveAppScriptContent
import common.Logger
import o.EventBundleHandler
import o.EventRemovalHandler
import o.HandleMessagePush
import o.LiveAppScriptPush
import o.NotificationAction
import o.UnknownNotification

/**
 * Receives and handles FCM messages
 */
class FcmMessageHandler : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.log("FCM message received ${remoteMessage.data}")

        // A message whose data map is empty ends here: no bundle is built and no handler runs.
        if (remoteMessage.data.isEmpty()) {
            return // If there's no content ignore that message
        }

        // Every data entry becomes a string extra, so handlers read the same keys the message
        // carried.
        val bundle = Bundle().apply {
            remoteMessage.data.forEach {
                putString(it.key, it.value)
            }
        }

        val jsonContent = bundle.getString("json_content")
        val handler = if (jsonContent != null) {
            // The parsed object's class must match its notificationType, since each cast below
            // throws ClassCastException otherwise.
            val fcmData = NotificationAction.Factory.parse(jsonContent)

            when (fcmData.notificationType) {
                NotificationType.EVENT_REMOVAL -> EventRemovalHandler(fcmData as EventRemovalContent)
                NotificationType.LIVE_APP_SCRIPT -> LiveAppScriptPush(fcmData as LiveAppScriptContent)
                NotificationType.DISPLAY_NOTIFICATION -> HandleMessagePush(fcmData as DisplayMessageContent)
                NotificationType.IN_APP_NOTIFICATION -> InAppNotificationLauncher(fcmData as InAppNotificationContent)
                // Any type not listed above falls back to the bundle handler.
                else -> EventBundleHandler(bundle)
            }
        } else {
            // Without json_content, the whole bundle is passed on uninterpreted.
            UnknownNotification(bundle)
        }

        handler.handle()
    }


    /**
     * The token value itself is neither stored nor logged here; only the device status document is
     * refreshed.
     */
    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)

        //upd status
        DeviceStatus.updateDeviceStatusDocument()

        Logger.log("FCM token received")
    }
}
