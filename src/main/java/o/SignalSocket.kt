/*
 * Keeps one WebSocket connection to the active event's node and routes incoming signals to
 * listeners grouped by signal type. connect opens the socket with the event's auth token, sends
 * any pending message, registers every known type and adds a default in-app notification listener.
 * Adding the first listener for a type registers that type, and removing the last one unregisters
 * it. SocketListener answers ping frames, parses JSON messages and hands each signal to the
 * listeners of its type. After a failure it waits and reconnects, and the next open runs
 * reconnection scripts and notifies every listener.
 */
package o

import com.prirero.android.helpers.CouchTyper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.websockets.model.ReconnectedSignalEvent
import com.prirero.android.utils.websockets.model.RegisterToSignalMessage
import com.prirero.android.utils.websockets.model.SendSignalMessage
import com.prirero.android.utils.websockets.model.UnregisterFromSignalMessage
import common.Logger

import java.io.IOException

import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

class SignalSocket(
    private val repository: EventRepository = ServiceLocator.eventRepository()
) {
    /**
     * Null means no connection, and the next send will connect on demand.
     */
    var socket: WebSocket? = null
    private var connected = false
    var reconnectPending = false

    /**
     * Keyed by signal type, and a type's entry may remain as an empty list.
     */
    private val listeners: MutableMap<String, MutableList<SignalListener>> = hashMapOf()
    val reconnectedSignalEvents = hashMapOf<String, ReconnectedSignalEvent>()

    /**
     * With pid 42 these give the id "showInAppNotification_42" and the type
     * "notifications/showInAppNotification/42".
     */
    private val notificationIdFormat = "showInAppNotification_%s"
    private val notificationPathFormat = "notifications/showInAppNotification/%s"

    fun connect(extraMessage: Map<String, Any?>? = null) {
        // Without an active event this returns and leaves socket unchanged.
        if (!repository.hasActiveEvent()) return
        val activeEvent = repository.activeEvent
        val url = getNodeWebSocketUrl(activeEvent)

        val request = Request.Builder()
            .url(url)
            .addHeader("x-auth-token", activeEvent.authKey)
            .build()

        // The call returns before the connection opens, and OkHttp queues messages sent in the
        // meantime.
        socket = ServiceLocator.httpClient().newWebSocket(request, SocketListener())

        // Send any message along on connect
        extraMessage?.let { send(it) }

        // addListener only registers a type when its list goes from empty to one entry, so each
        // known type is registered again on the new socket here.
        listeners.keys.forEach { socket?.send(RegisterToSignalMessage(it).toString()) }

        // Add default notification listener
        val signalListener = activeEvent.pid.let {
            InAppNotificationListener(
                String.format(notificationIdFormat, it),
                String.format(notificationPathFormat, it)
            )
        }
        // On a repeat connect the default listener equals the one already stored, so addListener
        // returns without adding or registering it.
        addListener(signalListener)
    }

    fun disconnect(reason: String) {
        // Listeners are kept, so a later connect registers their types again.
        listeners.keys.forEach { socket?.send(UnregisterFromSignalMessage(it).toString()) }
        socket?.close(1000, reason)
        socket = null
    }

    fun send(signal: Map<String, Any?>) {
        check(signal["type"] != null) { "A signal needs to have a type" }

        // With no socket, the signal travels through connect and is sent once the socket exists.
        // reconnectPending then makes onOpen run the reconnect handling.
        if (socket == null) {
            connect(signal)
            if (socket != null) {
                reconnectPending = true
            }
        } else {
            socket?.send(SendSignalMessage(signal).toString())
        }
    }

    private fun registerToSignal(registerToSignalMessage: RegisterToSignalMessage) {
        Logger.log("AppWebSocketListener sendRegisterToSignal: $registerToSignalMessage")
        socket?.send(registerToSignalMessage.toString())
    }

    private fun unregisterToSignal(unregisterToSignalMessage: UnregisterFromSignalMessage) {
        Logger.log("AppWebSocketListener sendUnregisterToSignal: $unregisterToSignalMessage")
        socket?.send(unregisterToSignalMessage.toString())
    }

    fun addListener(listener: SignalListener) {
        Logger.log("AppWebSocketListener add: $listener")
        // A missing type yields a fresh list, which is only stored at the put below.
        val listListener = listeners.getOrDefault(listener.signalType, mutableListOf())
        if (listListener.contains(listener)) return

        val hadNoListeners = listListener.isEmpty()

        listListener.add(listener)
        listeners[listener.signalType] = listListener

        // When socket is null nothing is sent here, and connect registers the type later.
        if (hadNoListeners) {
            registerToSignal(RegisterToSignalMessage(listener.signalType))
        }
    }

    fun removeListener(listener: SignalListener) {
        Logger.log("AppWebSocketListener remove: $listener")
        val listListener = listeners.getOrDefault(listener.signalType, mutableListOf())
        val wasRemoved = listListener.remove(listener)

        if (wasRemoved && listListener.isEmpty()) {
            unregisterToSignal(UnregisterFromSignalMessage(listener.signalType))
        }

        // The list is stored back even when empty, so the type stays a key and connect still
        // registers it.
        listeners[listener.signalType] = listListener
    }

    companion object {
        @JvmStatic
        fun reconnectDelay(): Int {
            return 10000 // ms
        }
    }

    inner class SocketListener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            // connected is what onFailure checks after its delay.
            connected = true
            Logger.debug("")

            // If we had reconnected before we got here
            if (reconnectPending) {
                reconnectPending = false
                for (signalEvent in reconnectedSignalEvents.values) {
                    // Each script runs in its own try, so one failing script does not stop the
                    // rest.
                    try {
                        ServiceLocator.appScriptsExecutor().executeAppScript(
                            AppScriptInfo(signalEvent.appScriptPath, mapOf("eventType" to "reconnected"))
                        )
                    } catch (error: Exception) {
                        Logger.error(error)
                    }
                }
                listeners.values.forEach {
                    it.forEach { sub ->
                        sub.onSignalReconnected()
                    }
                }
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            Logger.debug("$text")

            if (text.contains("primus::ping")) {
                Logger.debug("Send pong response to primus")
                // Every "ping" in the frame is replaced, so "primus::ping::7" is answered with
                // "primus::pong::7".
                webSocket.send(text.replace("ping", "pong"))
                return
            }

            try {
                val mapper = ObjectMapperFactory.getObjectMapper()
                val message = mapper.readValue<Map<String, Any>>(text, ParsedMessageType())

                message["signal"]?.let { signalAnyPayload ->
                    val signal = mapper.convertValue(signalAnyPayload, SignalPayloadType())
                    // A signal without a type gets "", and the default empty list below makes
                    // unknown types a no-op.
                    val type = CouchTyper.toStringOrDefault(signal["type"], "")

                    val listListener = listeners.getOrDefault(type, mutableListOf())
                    listListener.forEach { it.onSignalReceived(signal) }
                }
            } catch (error: IOException) {
                Logger.error("Unable to get signal for websocket message")
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            Logger.debug("")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            Logger.debug("")
            connected = false
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            Logger.debug("")
            connected = false
            // Closed, by the server or by disconnect: the next signal connects again. A socket made since stays.
            if (socket === webSocket) socket = null
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            connected = false
            Logger.error(t)

            // Reconnect
            try {
                // This sleeps for 10000 ms on the thread that delivered the failure, then connects
                // only if no open happened meanwhile.
                Thread.sleep(reconnectDelay().toLong())
                if (!connected) {
                    connect()
                    if (socket != null) {
                        // If we have a socket, mark the reconnect as pending.
                        reconnectPending = true
                    }
                }
            } catch (error: InterruptedException) {
                // Sleep was interrupted; skip reconnecting
            }
        }
    }

    open class SignalListener(
        var listenerId: String,
        var signalType: String
    ) {

        open fun onSignalReceived(signal: Map<String, Any>) {}

        open fun onSignalReconnected() {}

        /**
         * Listeners with the same id and type are equal, which lets addListener drop duplicates
         * and removeListener find a listener by value.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SignalListener) return false

            if (listenerId != other.listenerId) return false
            if (signalType != other.signalType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = listenerId.hashCode()
            result = 31 * result + signalType.hashCode()
            return result
        }

        override fun toString(): String {
            return "AppWebSocketListener(listenerId='$listenerId', signalType='$signalType')"
        }
    }
}
