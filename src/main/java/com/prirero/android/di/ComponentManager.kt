/*
 * Binds app-wide services to a lifecycle. On start it listens for connectivity changes, watches
 * the active event, adds a log item and connects the web socket. On stop it undoes those
 * registrations, resets the video player, sync job, app lock and logs, and then disconnects.
 * onStop must follow an onStart, because it unregisters the receiver and removes the observer that
 * onStart added. The no-argument constructor takes every service from ServiceLocator.
 */
package com.prirero.android.di

import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.utils.RenderValues
import common.ConnectivityChangedReceiver
import o.AppLockPrefs
import o.DefaultLogItem
import o.EventRepository
import o.LogItem
import o.LogManager
import o.MainApplication
import o.NetworkUtils
import o.NotificationScheduler
import o.PushTokenRegistrar
import o.VideoPlayerRepository
import o.ServiceLocator
import o.SignalSocket
import o.SyncManager

class ComponentManager private constructor(
    private val appScriptsExecutor: AppScriptsExecutor,
    private val eventRepository: EventRepository,
    private val syncManager: SyncManager,
    private val webSocketManager: SignalSocket
) : DefaultLifecycleObserver {

    // Runs the show app scripts, and registers the push token of the active event, whenever the observed value changes
    private val appState: Observer<Boolean> = Observer {
        appScriptsExecutor.executeOnShowAppScripts()
        PushTokenRegistrar.onActiveEvent()
    }

    constructor() : this(
        appScriptsExecutor = ServiceLocator.appScriptsExecutor(),
        eventRepository = ServiceLocator.eventRepository(),
        syncManager = ServiceLocator.syncManager(),
        webSocketManager = ServiceLocator.webSocketManager()
    )

    /**
     * Only network changes and refreshes act; the connect and disconnect callbacks are empty.
     */
    private val connectivityReceiver: ConnectivityChangedReceiver = ConnectivityChangedReceiver(object : ConnectivityChangedReceiver.Listener() {
        override fun onConnected() {}

        override fun onDisconnected() {}

        override fun onNetworkChanged(ipAddress: String) {
            // Stores the new address as the ip_address render default, for use by code that reads
            // RenderValues.
            RenderValues.putDefault("ip_address", ipAddress)
        }

        // Reconnects on refresh and, if a socket object exists after connect, marks a reconnect as
        // pending.
        override fun onRefresh() {
            webSocketManager.connect(null)
            if (webSocketManager.socket != null) {
                webSocketManager.reconnectPending = true
            }
        }
    })

    override fun onStart(owner: LifecycleOwner) {

        // Register for connectivity change
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

        MainApplication.instance.registerReceiver(
            connectivityReceiver,
            filter
        )

        flushLogs()

        // observeForever has no lifecycle owner, so the observer stays attached until onStop
        // removes it.
        eventRepository.activeEventLive.observeForever(appState)

        NetworkUtils.setConnected(null)

        // Push token registrations and deletes that failed before are sent again
        PushTokenRegistrar.resendPendingDeletes()

        // Connect to the web socket
        webSocketManager.connect(null)

        if (webSocketManager.socket != null) {
            webSocketManager.reconnectPending = true
        }
    }

    /**
     * Both this and onCreate sync the scheduled notifications.
     */
    override fun onResume(owner: LifecycleOwner) {
        NotificationScheduler.instance.syncNotifications()
    }

    override fun onCreate(owner: LifecycleOwner) {
        NotificationScheduler.instance.syncNotifications()
    }

    /**
     * Removes the receiver and observer before the VideoPlayerRepository check, so both are
     * cleaned up even if that check throws.
     */
    override fun onStop(owner: LifecycleOwner) {
        MainApplication.instance.unregisterReceiver(connectivityReceiver)
        eventRepository.activeEventLive.removeObserver(appState)

        // Throws if the VideoPlayerRepository was never set up; by then the receiver and observer are
        // already removed.
        val sdk = VideoPlayerRepository.current
            ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
        sdk.reset()
        // The null-safe call skips cancelling when no sync job exists.
        syncManager.job?.cancel()

        // Removes the stored lock time and turns the lock off, so the lock state is reset when the
        // app stops.
        AppLockPrefs.get().apply {
            remove("appLockTime")
            isLockEnabled = false
        }

        // Adds a default log item while the log list still exists; the list is cleared just below.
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

        // Runs after the hide scripts, so the flush covers whatever the log manager holds at that
        // point.
        LogManager.get().flush()
    }

    /**
     * Adds a DefaultLogItem only when three checks pass: an event is active, LogManager.canSend
     * accepts the item, and the active user has not set doNotTrack.
     */
    private fun flushLogs() {
        // Only log while an event is active
        if (eventRepository.hasActiveEvent()) {
            val logManager = LogManager.get()
            val logItem: LogItem = DefaultLogItem()
            if (LogManager.canSend(logItem)) {
                var doNotTrack = false
                // Checks again for an active event through the repository from ServiceLocator; if
                // none is active, doNotTrack stays false.
                val repository = ServiceLocator.eventRepository()
                if (repository.hasActiveEvent()) {
                    doNotTrack = repository.activeEvent.user.doNotTrack
                }
                if (!doNotTrack) {
                    logManager.add(logItem)
                }
            }
        }
    }
}
