package o

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Sends the app's in-process broadcasts and registers their receivers, over the local broadcast
 * manager.
 */
class EventBroadcaster(private val broadcaster: LocalBroadcastManager) {

    fun broadcast(intent: Intent): Boolean = broadcaster.sendBroadcast(intent)

    fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        broadcaster.registerReceiver(receiver, filter)
    }

    fun unregisterReceiver(receiver: BroadcastReceiver) {
        broadcaster.unregisterReceiver(receiver)
    }
}
