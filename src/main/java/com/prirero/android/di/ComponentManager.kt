package com.prirero.android.di

import android.content.IntentFilter
import android.net.ConnectivityManager
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.utils.RenderValues
import o.AppContextHolder
import o.AppLockPrefs
import o.BackStackState
import o.ConnectivityReceiver
import o.DefaultLogItem
import o.EventRepository
import o.LogItem
import o.LogManager
import o.NetworkState
import o.NotificationScheduler
import o.Preferences
import o.ServiceLocator
import o.PrireRoSdk
import o.SyncManager
import o.WebSocketManager
import o.sendAccessibilityEvent
import o.setSmoothScrollingEnabled

class ComponentManager private constructor(
    private val appScriptsExecutor: AppScriptsExecutor,
    private val eventRepository: EventRepository,
    private val syncManager: SyncManager,
    private val webSocketManager: WebSocketManager
) : sendAccessibilityEvent {

    // Runs the show app scripts whenever the observed value changes
    private val appState: BackStackState<Boolean> = BackStackState {
        appScriptsExecutor.executeOnShowAppScripts()
    }

    constructor() : this(
        appScriptsExecutor = ServiceLocator.appScriptsExecutor(),
        eventRepository = ServiceLocator.eventRepository(),
        syncManager = ServiceLocator.syncManager(),
        webSocketManager = ServiceLocator.webSocketManager()
    )

    /**
     * Only IP address and connectivity changes are acted on; network availability and loss are
     * ignored.
     */
    private val connectivityReceiver: ConnectivityReceiver = ConnectivityReceiver(object : ConnectivityReceiver.Callbacks {
        override fun onNetworkAvailable() {}

        override fun onNetworkLost() {}

        override fun onIpAddressChanged(ipAddress: String) {
            RenderValues.write("ip_address", ipAddress)
        }

        // Reconnects on every change, but enables reconnection only if connect left a socket in
        // place.
        override fun onConnectivityChanged() {
            webSocketManager.connect(null)
            if (webSocketManager.socket != null) {
                webSocketManager.shouldReconnect = true
            }
        }
    })

    /**
     * Registers for connectivity, logs, starts observing the active event, then connects the web
     * socket.
     */
    override fun AudioAttributesCompatParcelizer(owner: setSmoothScrollingEnabled) {

        // Register for connectivity change
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

        AppContextHolder.context().registerReceiver(
            connectivityReceiver,
            filter
        )

        flushLogs()

        // Observing the active event lets appState run the show app scripts.
        eventRepository.activeEventLiveData.IconCompatParcelizer(appState)

        NetworkState.refresh()

        // Connect to the web socket
        webSocketManager.connect(null)

        if (webSocketManager.socket != null) {
            webSocketManager.shouldReconnect = true
        }
    }

    /**
     * Both this and read start the notification scheduler.
     */
    override fun write(owner: setSmoothScrollingEnabled) {
        NotificationScheduler.instance.start()
    }

    override fun read(owner: setSmoothScrollingEnabled) {
        NotificationScheduler.instance.start()
    }

    override fun RemoteActionCompatParcelizer(owner: setSmoothScrollingEnabled) {
        AppContextHolder.context().unregisterReceiver(connectivityReceiver)
        eventRepository.activeEventLiveData.read(appState)

        // Throws if PrireRoSdk was never set up; by then the receiver and observer are already
        // removed.
        val sdk = PrireRoSdk.instanceOrNull
            ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
        sdk.shutdown()
        syncManager.job?.cancel()

        // Going to the background clears the stored lock time and turns the app lock off.
        AppLockPrefs.get().apply {
            Preferences.remove("appLockTime")
            isLockEnabled = false
        }

        flushLogs()

        // Drop all logs
        LogManager.get().apply {
            items.clear()
            current = null
        }

        // Disconnect from the web socket
        webSocketManager.disconnect("going in background!")

        // Trigger `onHideAppScripts` events
        appScriptsExecutor.executeOnHideAppScripts()

        LogManager.get().flush()
    }

    /**
     * Adds a log item only with an active event, when LogManager allows it and the user has not
     * opted out of tracking.
     */
    private fun flushLogs() {
        // Only log while an event is active
        if (eventRepository.activeEvent != null) {
            val logManager = LogManager.get()
            val logItem: LogItem = DefaultLogItem()
            if (LogManager.canSend(logItem)) {
                var doNotTrack = false
                val activeEvent = ServiceLocator.eventRepository().activeEvent
                if (activeEvent != null) {
                    doNotTrack = activeEvent.user.doNotTrack
                }
                if (!doNotTrack) {
                    logManager.add(logItem)
                }
            }
        }
    }
}
