package com.prirero.android.appreload.intents

import android.content.Intent

/**
 * An in-app notification as an app-reload broadcast: the action is the notification's name and the
 * "data" extra its data, as BaseAppReloadReceiver reads them. Receivers registered for that name
 * (a reload trigger) get it.
 */
class InAppNotificationIntent(name: String?, data: Map<String, Any?>?) : Intent(name) {
    init {
        if (data != null) {
            putExtra("data", HashMap(data))
        }
    }
}
