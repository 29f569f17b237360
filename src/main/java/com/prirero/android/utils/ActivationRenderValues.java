/*
 * Collects the app and device values sent with activation into an ordered map, read once when the
 * object is built. Because it is a LinkedHashMap, keys iterate in put order, so device_id comes
 * before system_lang and system_locale even though those two are read first.
 */
package com.prirero.android.utils;

import java.io.Serializable;
import java.util.LinkedHashMap;

import o.DeviceIdentity;
import o.DeviceInfo;
import o.MainApplication;

/**
 * Container for the app and device values used for activation rendering.
 */
public class ActivationRenderValues extends LinkedHashMap<String, Object> implements Serializable {

	public ActivationRenderValues() {
		String app_id = MainApplication.instance.getAppId();
		String brandingId = MainApplication.instance.getBranding();
		String deviceModel = DeviceInfo.getModel();
		String os = DeviceInfo.getOs();
		String osVersion = DeviceInfo.getOsVersion();
		// App version is a fixed literal, so a new release number has to be edited here.
		String appVersion = "2.3.1+1";
		String systemLang = DeviceInfo.getSystemIso639Language();
		String system_locale = DeviceInfo.getSystemDefaultLocaleString();
		String deviceId = DeviceIdentity.udid();

		put("app_id", app_id);
		put("branding_id", brandingId);
		put("device_model", deviceModel);
		put("os", os);
		put("os_version", osVersion);
		put("app_version", appVersion);
		put("device_id", deviceId);
		put("system_lang", systemLang);
		put("system_locale", system_locale);
	}

}
