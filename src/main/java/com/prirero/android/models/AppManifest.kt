/*
 * Builds, once at construction, a map of platform, app and device details under fixed snake_case
 * keys, taken from MainApplication, DeviceInfo, DeviceIdentity, NetworkUtils and Build.
 */
package com.prirero.android.models

import android.os.Build

import o.DeviceIdentity
import o.DeviceInfo
import o.NetworkUtils
import o.MainApplication

/**
 * Collects app and device details into [manifestMap].
 */
data class AppManifest(val prireRoApplication: MainApplication) {
    /**
     * Public and mutable, so callers can add entries to the map or replace it entirely.
     */
    var manifestMap: HashMap<String, Any> = HashMap()

    /**
     * Every value is read once, here, so later changes such as a new local IP address are not
     * reflected in the map.
     */
    init {
        manifestMap["platform"] = "android"
        manifestMap["version"] = MainApplication.VERSION
        manifestMap["bundle_id"] = prireRoApplication.getPackageName()
        manifestMap["system_lang"] = DeviceInfo.getSystemIso639Language()
        manifestMap["system_locale"] = DeviceInfo.getSystemDefaultLocaleString()
        manifestMap["device"] = DeviceInfo.getDeviceLongName()
        manifestMap["branding"] = prireRoApplication.getBranding()
        manifestMap["scheme"] = prireRoApplication.getScheme()
        manifestMap["device_type"] = "POD"
        manifestMap["device_id"] = DeviceIdentity.udid()
        manifestMap["device_serial"] = Build.SERIAL
        manifestMap["os_version"] = DeviceInfo.getOsVersion()
        manifestMap["ip_address"] = NetworkUtils.getLocalIpAddress()
    }
}
