package app

import com.prirero.android.appreload.intents.InAppNotificationIntent
import com.prirero.android.services.gcm.content.InAppNotificationContent
import o.NotificationAction
import o.ServiceLocator

/**
 * Dispatches an in-app notification intent built from the notification's data
 */
class InAppNotificationLauncher(content: InAppNotificationContent) :
        NotificationAction<InAppNotificationContent.InAppNotificationData>(content) {

    override fun handle() {
        // notificationName and notificationData are read from the notification's data. The
        // receivers registered for the name handle the broadcast.
        with(content.data) {
            val openIntent = InAppNotificationIntent(notificationName, notificationData)
            ServiceLocator.broadcaster().broadcast(openIntent)
        }
    }
}
