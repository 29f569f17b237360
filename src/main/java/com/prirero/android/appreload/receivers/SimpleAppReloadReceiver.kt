package com.prirero.android.appreload.receivers

import android.content.Intent
import com.prirero.android.appreload.BaseAppReloadReceiver

/**
 * Reloads on any app-reload broadcast it is registered for, whatever the broadcast carries.
 */
abstract class SimpleAppReloadReceiver : BaseAppReloadReceiver() {

    abstract fun onReloadTriggered()

    override fun handleReloadIntent(reloadIntent: Intent) {
        onReloadTriggered()
    }
}
