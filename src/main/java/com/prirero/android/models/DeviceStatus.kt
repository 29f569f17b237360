/*
 * Sends a status report for the active event to that event's node server on a background
 * coroutine. updateDeviceStatusDocument asks the event repository for an active event and passes
 * it to requestDeviceStatus. requestDeviceStatus builds the endpoint from the event's node URL and
 * id, and takes the auth headers from the event. It then posts a map of platform, device name,
 * device id, app version, OS version and locale through a RemoteUrlLoader. Any exception in that
 * coroutine goes to ErrorReporter and does not reach the caller.
 */
package com.prirero.android.models

import android.view.View
import android.view.ViewConfiguration
import com.prirero.android.domain.data.model.PrireRoEvent
import o.ServiceLocator
import common.ErrorReporter
import common.RemoteUrlLoader
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import o.ClassProvider
import o.DeviceIdentity
import o.DeviceInfo
import o.MainApplication

object DeviceStatus {

    private const val DEVICES_STATUS_ENDPOINT = "/log/app/status"

    /**
     * This is read each time a request is launched, so a dispatcher set through setIoDispatcher
     * affects only later requests.
     */
    private var defaultIoDispatcher: CoroutineDispatcher = Dispatchers.IO

    fun updateDeviceStatusDocument() {
        // Without an active event there is no node URL or auth headers, so nothing is sent.
        if (!ServiceLocator.eventRepository().hasActiveEvent()) {
            return
        }

        requestDeviceStatus(ServiceLocator.eventRepository().activeEvent)
    }

    fun requestDeviceStatus(prireRoEvent: PrireRoEvent) {
        // This returns at once. The network work runs in the application scope, so it can outlive
        // the caller.
        ServiceLocator.applicationScope.launch(defaultIoDispatcher) {
            try {
                val endPoint = getDeviceStatusEndpoint(prireRoEvent)
                val headers = getServerAuthHeaders(prireRoEvent)
                val source = createRemoteUrlLoader(endPoint, headers)
                // The response is closed at once and its content is never read.
                source.post(getDeviceStatusParams()).close()
            } catch (e: Exception) {
                // This also catches failures from resolving the URL, because nodeApiEventUrl
                // rethrows them.
                logWarning(e)
            }
        }
    }

    fun setIoDispatcher(testIoDispatcher: CoroutineDispatcher) {
        defaultIoDispatcher = testIoDispatcher
    }

    fun createRemoteUrlLoader(deviceStatusEndpoint: String, headers: Map<String, String>): RemoteUrlLoader {
        return RemoteUrlLoader(
            deviceStatusEndpoint,
            headers
        )
    }

    fun getServerAuthHeaders(prireRoEvent: PrireRoEvent): Map<String, String> {
        return prireRoEvent.serverAuthHeaders
    }

    fun getDeviceStatusEndpoint(prireRoEvent: PrireRoEvent): String {
        return nodeApiEventUrl(prireRoEvent.nodeUrl, prireRoEvent.eid)
    }

    /**
     * A new map is built on each call, with values read from DeviceInfo, DeviceIdentity and
     * MainApplication at that moment.
     */
    fun getDeviceStatusParams(): HashMap<String, String> {
        return HashMap<String, String>().apply {
            put("platform", platformName())
            put("device", deviceLongName())
            put("device_id", udId())
            put("app_version", appVersion())
            put("os_version", osVersion())
            put("system_locale", systemDefaultLocaleString())
        }
    }

    /**
     * The base event URL comes from a static two-string method looked up by reflection on a class
     * returned by ClassProvider.loadClass.
     */
    fun nodeApiEventUrl(nodeUrl: String, eventId: String): String {
        // The event base URL is resolved through a reflectively looked-up method
        val eventUrl: String? = try {
            (ClassProvider.loadClass(
                View.resolveSizeAndState(0, 0, 0),
                32 - View.MeasureSpec.getSize(0),
                (ViewConfiguration.getTapTimeout() shr 16).toChar()
            ) as Class<*>)
                .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                .invoke(null, nodeUrl, eventId) as String?
        } catch (e: Throwable) {
            // Reflection wraps exceptions thrown by the invoked method, so the cause is unwrapped
            // and rethrown when there is one.
            throw e.cause ?: e
        }
        // The fixed status path is appended to the resolved URL: a base ending in /events/42 gives
        // /events/42/log/app/status.
        return "${eventUrl}${DEVICES_STATUS_ENDPOINT}"
    }

    fun deviceLongName(): String {
        return DeviceInfo.getDeviceLongName()
    }

    fun udId(): String {
        return DeviceIdentity.udid()
    }

    fun appVersion(): String {
        return MainApplication.VERSION
    }

    fun osVersion(): String {
        return DeviceInfo.getOsVersion()
    }

    fun platformName(): String {
        return "android"
    }

    fun systemDefaultLocaleString(): String {
        return DeviceInfo.getSystemDefaultLocaleString()
    }

    fun logWarning(throwable: Throwable) {
        ErrorReporter.report(throwable)
    }
}
