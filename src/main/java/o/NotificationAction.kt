/*
 * Base for push actions that holds typed notification content; Factory.parse turns push JSON into
 * that content through the shared ObjectMapper.
 */
package o

import com.prirero.android.services.gcm.content.NotificationContent
import com.prirero.android.utils.ObjectMapperFactory

abstract class NotificationAction<D : NotificationContent.NotificationData> protected constructor(
    val content: NotificationContent<D>
) : MessageHandler() {

    companion object Factory {
        /**
         * Reads a push's json_content; its notification_type picks the content class.
         */
        @JvmStatic
        fun parse(json: String): NotificationContent<*> =
            ObjectMapperFactory.getObjectMapper().readValue(json, NotificationContent::class.java)
    }
}
