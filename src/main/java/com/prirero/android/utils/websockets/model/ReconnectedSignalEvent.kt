/*
 * Signal event for a reconnection. It fixes the type to the RECONNECTED string and passes its path
 * up.
 */
package com.prirero.android.utils.websockets.model

import com.prirero.android.utils.websockets.model.SignalEventType.RECONNECTED

data class ReconnectedSignalEvent(
    val reconnectedAppScriptPath: String
) : SignalEvent(type = RECONNECTED.type, appScriptPath = reconnectedAppScriptPath)
