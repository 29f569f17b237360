package common

import android.provider.Settings
import o.MainApplication

/**
 * Whether the person has locked the screen rotation in the system settings (auto-rotate off).
 */
class OrientationLock private constructor() {

    fun isLocked(): Boolean =
        Settings.System.getInt(MainApplication.instance.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1) == 0

    companion object {
        @JvmField
        val instance = OrientationLock()
    }
}
