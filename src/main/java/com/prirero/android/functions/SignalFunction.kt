/*
 * Dispatches on the name parameter to one of five websocket actions: add or remove a signal
 * listener, add or remove a reconnected-event entry, or send a signal map through the
 * webSocketManager. Added signal listeners forward every received signal as a local broadcast.
 * Missing required parameters end execute silently, and any exception is only logged.
 */
package com.prirero.android.functions

import android.content.Intent
import androidx.fragment.app.Fragment
import com.prirero.android.utils.websockets.model.ReconnectedSignalEvent
import com.prirero.android.utils.websockets.model.SignalEventType
import common.Logger
import o.ServiceLocator
import o.SignalSocket

class SignalFunction : PrireRoFunction() {
    /**
     * The first five keys are the accepted values of the name parameter; the rest name the
     * parameters read below.
     */
    private val sendSignalKey = "sendSignal"
    private val removeEventListenerKey = "removeEventListener"
    private val addEventListenerKey = "addEventListener"
    private val removeSignalListenerKey = "removeSignalListener"
    private val addSignalListenerKey = "addSignalListener"
    private val signalKey = "signal"
    private val typeKey = "type"
    private val listenerIdKey = "listenerId"
    private val nameKey = "name"

    override fun execute(mFrg: Fragment) {
        val manager = ServiceLocator.webSocketManager()
        try {
            val params = parameters ?: emptyMap()
            val type = params[typeKey] as? String
            val listenerId = params[listenerIdKey] as? String
            @Suppress("UNCHECKED_CAST")
            val signal = params[signalKey] as? Map<String, Any>
            // A missing name, or one matching none of the five keys, falls through and does
            // nothing.
            when (params[nameKey]) {
                addSignalListenerKey -> {
                    // Returns with no log when type or listenerId is absent or not a String.
                    type ?: return@execute
                    listenerId ?: return@execute

                    // The super call runs first; then each signal is posted as a webview:notify
                    // broadcast whose webview:data holds the signal and this listenerId.
                    manager.addListener(object : SignalSocket.SignalListener(listenerId, type) {
                        override fun onSignalReceived(signal: Map<String, Any>) {
                            super.onSignalReceived(signal)

                            val intent = Intent("webview:notify")
                            val body = HashMap<String, Any>()
                            body[signalKey] = signal
                            body[listenerIdKey] = listenerId

                            intent.putExtra("webview:data", body)

                            ServiceLocator.localBroadcaster()
                                .sendBroadcast(intent)
                        }
                    })
                }
                removeSignalListenerKey -> {
                    type ?: return@execute
                    listenerId ?: return@execute

                    // Removal builds a new listener from the same listenerId and type, since no
                    // reference to the added one is kept here.
                    manager.removeListener(object : SignalSocket.SignalListener(listenerId, type) {})
                }
                addEventListenerKey -> {
                    type ?: return@execute
                    listenerId ?: return@execute
                    if (SignalEventType.fromString(type) == SignalEventType.RECONNECTED) {
                        val reconnectedSignalEvent = ReconnectedSignalEvent(listenerId)
                        // Only the reconnected type is stored, under type and listenerId joined
                        // with no separator: type reconnected and id a1 give reconnecteda1, the
                        // key removal rebuilds.
                        manager.reconnectedSignalEvents
                                .put("$type$listenerId", reconnectedSignalEvent)
                    }
                }
                removeEventListenerKey -> {
                    type ?: return@execute
                    listenerId ?: return@execute
                    val signalEventType = SignalEventType.fromString(type)
                    if (signalEventType.type == "reconnected") {
                        manager.reconnectedSignalEvents.remove("$type$listenerId")
                    }
                }
                sendSignalKey -> {
                    signal ?: return@execute

                    // The signal map is passed on unchanged; a missing or non-map signal returns
                    // without sending.
                    manager.send(signal)
                }
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }
}
