/*
 * Reads and writes the app lock's stored flags in one preferences file. get() makes a new wrapper
 * on each call, so instances share only that file.
 */
package o

import android.content.SharedPreferences

/**
 * The app lock's stored state, in the "appLockPreferences" file.
 */
class AppLockPrefs private constructor(private val preferences: SharedPreferences) {

    /**
     * Reads false until the flag is first set. Writes use apply(), which saves in the background
     * and returns at once.
     */
    var isLockEnabled: Boolean
        get() = preferences.getBoolean(LOCK_ENABLED, false)
        set(value) = preferences.edit().putBoolean(LOCK_ENABLED, value).apply()

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    companion object {
        private const val LOCK_ENABLED = "appLockEnabled"

        @JvmStatic
        fun get(): AppLockPrefs = AppLockPrefs(ServiceLocator.preferences("appLockPreferences"))
    }
}
