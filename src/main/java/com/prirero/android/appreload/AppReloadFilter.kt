package com.prirero.android.appreload

import android.content.IntentFilter
import com.prirero.android.utils.ReloadTriggers

/**
 * Matches the app-reload broadcasts whose action is one of the triggers.
 */
class AppReloadFilter(reloadTriggers: ReloadTriggers) : IntentFilter() {
    init {
        reloadTriggers.forEach { addAction(it) }
    }
}
