package common

import android.os.Build

/**
 * Dangerous permissions are granted at run time from Android 6.0 (API 23) on, at install time before.
 */
object PermissionPolicy {
    @JvmStatic
    fun needsRuntimePermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
