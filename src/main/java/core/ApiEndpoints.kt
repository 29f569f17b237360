package core

import androidx.preference.PreferenceManager
import o.MainApplication

/**
 * The global ("DS") backend's addresses. The base URL is the DS override entered in Diagnostics
 * (the default preference "last_used_custom_ds_url") when one is set, else the built-in address.
 * It is read on every call, so a new override applies to the next request.
 */
object ApiEndpoints {
    const val DS_OVERRIDE_PREF = "last_used_custom_ds_url"

    private const val DEFAULT_BASE_URL = "https://www.eventapp.example/"

    /**
     * Ends with "/".
     */
    @JvmStatic
    fun baseUrl(): String {
        val override = PreferenceManager.getDefaultSharedPreferences(MainApplication.instance)
            .getString(DS_OVERRIDE_PREF, null)
        val url = if (override.isNullOrBlank()) DEFAULT_BASE_URL else override.trim()
        return if (url.endsWith("/")) url else "$url/"
    }

    @JvmStatic
    fun activationUrl(): String = baseUrl() + "activation"

    @JvmStatic
    fun loginConfigUrl(locale: String): String = baseUrl() + "login-config/" + locale
}
