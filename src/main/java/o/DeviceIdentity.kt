package o

import java.util.UUID

/**
 * The id this installation reports as its device id: made once, then kept in the app's
 * preferences.
 */
object DeviceIdentity {

    private const val KEY_UDID = "udid"

    @JvmStatic
    fun udid(): String {
        val preferences = ServiceLocator.preferences("device_identity")
        return synchronized(this) {
            preferences.getString(KEY_UDID, null) ?: UUID.randomUUID().toString().also {
                preferences.edit().putString(KEY_UDID, it).apply()
            }
        }
    }
}
