/*
 * Checks a permission against the application instance rather than a caller's context, so any code
 * can ask without holding an activity.
 */
package common

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import o.MainApplication

/**
 * Whether the app holds a permission.
 */
object Permissions {
    @JvmStatic
    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(MainApplication.instance, permission) == PackageManager.PERMISSION_GRANTED
}
