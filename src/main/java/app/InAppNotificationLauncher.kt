package app

import com.prirero.android.appreload.intents.InAppNotificationIntent
import com.prirero.android.services.gcm.content.InAppNotificationContent

/**
 * Dispatches an in-app notification intent built from the notification's data
 */
class InAppNotificationLauncher(content: InAppNotificationContent) :
        NotificationLauncher<InAppNotificationContent.InAppNotificationData>(content) {

    override fun launch() {
        // notificationName and notificationData are read from the notification's data. The app
        // reload manager decides how the intent is handled.
        with(notificationContent.data) {
            val openIntent = InAppNotificationIntent(notificationName, notificationData)
            ServiceLocator.appReloadManager().handleIntent(openIntent)
        }
    }
}
