package o

import com.prirero.android.services.gcm.content.NotificationContent

/**
 * Base for push actions; each subclass fixes the data type D of its content.
 */
internal abstract class NotificationAction<D : NotificationContent.NotificationData> protected constructor(
    val content: NotificationContent<D>
) : ActionBase()
