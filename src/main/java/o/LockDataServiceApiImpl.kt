/*
 * Implements LockPropertiesStore with two sources. load parses the bundled JSON asset into
 * LockProperties. current and save read and write the stored code and fingerprint flag in shared
 * preferences. load and save report through the Callback's onSuccess or onError, while current
 * returns its result directly.
 */
package o

import com.prirero.android.lock.data.LockProperties
import com.prirero.android.utils.ObjectMapperFactory
import common.ErrorReporter

/**
 * The app lock's settings from the bundled "app_lock_config.json", and the lock the user set, in
 * the "appLockPreferences" file.
 */
class LockDataServiceApiImpl : LockPropertiesStore {

    override fun load(callback: LockPropertiesStore.Callback) {
        val properties = try {
            MainApplication.instance.assets.open(CONFIG_ASSET).use {
                ObjectMapperFactory.getObjectMapper().readValue(it, LockProperties::class.java)
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
            callback.onError()
            // Returning here keeps onSuccess from also running after a missing asset or a failed
            // parse.
            return
        }
        callback.onSuccess(properties)
    }

    override fun current(): LockEntry? {
        val preferences = ServiceLocator.preferences(PREFERENCES)
        // With no stored code there is no lock, so null comes back and the fingerprint flag is
        // never read.
        val password = preferences.getString(LOCK_PASSWORD, null) ?: return null
        return LockEntry(password, preferences.getBoolean(USE_FINGERPRINT, false))
    }

    override fun save(entry: LockEntry, callback: LockPropertiesStore.Callback) {
        // commit writes synchronously and returns false on failure, which then selects onError.
        val saved = ServiceLocator.preferences(PREFERENCES).edit()
            .putString(LOCK_PASSWORD, entry.lockPassword)
            .putBoolean(USE_FINGERPRINT, entry.useFingerprint)
            .commit()
        if (saved) callback.onSuccess(entry) else callback.onError()
    }

    private companion object {
        const val CONFIG_ASSET = "app_lock_config.json"
        const val PREFERENCES = "appLockPreferences"
        const val LOCK_PASSWORD = "appLockPassword"
        const val USE_FINGERPRINT = "appLockUseFingerprint"
    }
}
