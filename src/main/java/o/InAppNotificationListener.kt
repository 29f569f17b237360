/*
 * Turns a signal's notification payload into an in-app notification broadcast. When the signal
 * carries a map under notificationPayload, the handler takes the title and body from its message
 * map and the icon and colour strings from the payload itself. It converts the action entry into
 * AppScriptInfo with the shared object mapper and reads an optional duration. These go into an
 * intent's extras under fixed keys, and the intent is sent through the service locator's
 * broadcaster. A signal with no such map produces no broadcast.
 */
package o

import android.content.Intent
import android.graphics.Color
import androidx.core.os.bundleOf

import com.prirero.android.helpers.CouchTyper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notification.inapp.data.InAppNotificationContent
import com.prirero.android.notification.inapp.data.InAppNotificationStyle
import com.prirero.android.utils.ObjectMapperFactory
import common.Logger

internal class InAppNotificationListener(listenerId: String, signalType: String) :
    SignalSocket.SignalListener(listenerId, signalType) {

    override fun onSignalReceived(signal: Map<String, Any>) {
        super.onSignalReceived(signal)

        val notificationPayload = signal["notificationPayload"] as? Map<String, Any>

        notificationPayload?.let { params: Map<String, Any>? ->
            if (params == null) {
                Logger.error("Non intrusive notification parameters are NULL!")
                return
            }

            // If message is missing or is not a map, this cast throws and the rest of the handler
            // is skipped.
            val message = params["message"] as Map<String, Any>
            val title = NotificationParams.stringOrNull("title", message)
            val body = NotificationParams.stringOrNull("body", message)

            val content = InAppNotificationContent(title, body)

            val icon = NotificationParams.stringOrNull("icon", params)
            val colorIcon = NotificationParams.stringOrNull("iconColor", params)
            val colorContent = NotificationParams.stringOrNull("backgroundColor", params)
            val colorBackground = NotificationParams.stringOrNull("contentColor", params)
            val style = InAppNotificationStyle(icon, colorIcon, colorBackground, colorContent)

            val actionData: AppScriptInfo = ObjectMapperFactory.getObjectMapper()
                .convertValue(params["action"], AppScriptInfo::class.java)
            // A duration that is absent, or that the helper cannot read, becomes 0.
            val duration = if (params.containsKey("duration")) CouchTyper.toPrimitiveInt(params["duration"], 0) else 0

            // Receivers read the content, style, action and duration from these extras under these
            // four keys.
            val extras = bundleOf(
                "data" to content,
                "notification_style" to style,
                "notification_action" to actionData,
                "notification_duration" to duration
            )

            val intent = Intent(NotificationParams.decodeString(Color.blue(0) + 54, charArrayOf()).intern()).apply {
                putExtras(extras)
            }

            ServiceLocator.broadcaster().broadcast(intent)
        }
    }
}
