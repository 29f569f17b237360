/*
 * Runs the signal path against a local BackendStub that each test starts, activates LiveTestEvent
 * on and connects the websocket to, and that the @After step shuts down after disconnecting.
 * Requests go in through signalhandler. Results are read either on the backend hub, as the types
 * registered under E1 or the open connections, or on the app side through a local broadcast or a
 * socket listener. Each check waits with LiveTestEvent.waitFor, since registration and delivery
 * reach the other side asynchronously.
 */
package o

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.Fragment
import com.prirero.android.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubs.server.BackendStub

/**
 * The websocket connects to the node with the event's key; signalhandler registers listeners
 * for web views, sends signals, and signals of a registered type reach the listeners.
 */
@RunWith(AppTestRunner::class)
class SignalSocketTest {
    private lateinit var backend: BackendStub
    /**
     * A getter, so each use asks ServiceLocator again instead of holding one instance.
     */
    private val socket get() = ServiceLocator.webSocketManager()

    @Before
    fun connect() {
        backend = BackendStub.start()
        LiveTestEvent.activate(backend)
        socket.connect(null)
    }

    @After
    fun stop() {
        socket.disconnect("test over")
        backend.shutdown()
    }

    /**
     * Wraps params as a call to the signalhandler method, turns it into a function and executes it
     * with a fresh Fragment that has not been added anywhere.
     */
    private fun signalhandler(params: Map<String, Any>) =
        PrireRoUri.fromMap(mapOf("method" to "signalhandler", "params" to params)).toPrireRoFunction().execute(Fragment())

    @Test
    fun aSignalOfARegisteredTypeReachesTheWebViews() {
        val received = mutableListOf<Intent>()
        // Registered before the listener is added, so no notify broadcast can be missed.
        ServiceLocator.localBroadcaster().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received += intent
            }
        }, IntentFilter("webview:notify"))
        signalhandler(mapOf("name" to "addSignalListener", "type" to "chat_c1", "listenerId" to "w1"))
        // Delivery waits until the hub holds the registration, so the signal is not sent before
        // the node knows the type.
        LiveTestEvent.waitFor { "chat_c1" in backend.hub().registrations("E1") }

        backend.hub().deliver("E1", mapOf("type" to "chat_c1", "text" to "Hi Anna!"))
        LiveTestEvent.waitFor { received.isNotEmpty() }
        val data = received.first().getSerializableExtra("webview:data") as Map<*, *>
        assertEquals("w1", data["listenerId"])
        assertEquals("Hi Anna!", (data["signal"] as Map<*, *>)["text"])
    }

    @Test
    fun aSentSignalGoesThroughTheNodeToTheClientsOfItsType() {
        val got = mutableListOf<Map<String, Any>>()
        socket.addListener(object : SignalSocket.SignalListener("l1", "poll_ls1") {
            override fun onSignalReceived(signal: Map<String, Any>) {
                got += signal
            }
        })
        LiveTestEvent.waitFor { "poll_ls1" in backend.hub().registrations("E1") }

        signalhandler(mapOf("name" to "sendSignal", "signal" to mapOf("type" to "poll_ls1", "answer" to "a1")))
        LiveTestEvent.waitFor { got.isNotEmpty() }
        assertEquals("a1", got.first()["answer"])
    }

    @Test
    fun aSignalSentAfterADisconnectConnectsAgain() {
        // Waits for the connection opened in connect() before dropping it.
        LiveTestEvent.waitFor { backend.hub().connections() == 1 }
        socket.disconnect("going in background!")
        LiveTestEvent.waitFor { backend.hub().connections() == 0 }

        // The socket is closed here, and the check is that sending opens a connection again.
        signalhandler(mapOf("name" to "sendSignal", "signal" to mapOf("type" to "poll_ls1", "answer" to "a1")))
        LiveTestEvent.waitFor { backend.hub().connections() == 1 }
    }

    @Test
    fun theLastListenerOfATypeGoneTheNodeStopsSendingIt() {
        signalhandler(mapOf("name" to "addSignalListener", "type" to "chat_c1", "listenerId" to "w1"))
        LiveTestEvent.waitFor { "chat_c1" in backend.hub().registrations("E1") }

        signalhandler(mapOf("name" to "removeSignalListener", "type" to "chat_c1", "listenerId" to "w1"))
        LiveTestEvent.waitFor { "chat_c1" !in backend.hub().registrations("E1") }
    }
}
