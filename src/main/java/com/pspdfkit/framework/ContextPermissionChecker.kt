/*
 * Answers permission questions through the application context. hasPermission asks about the
 * runtime grant state, while shouldShowRationale only looks at what the app's manifest declares.
 */
package com.pspdfkit.framework

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

internal class ContextPermissionChecker(context: Context) : PermissionChecker {

    /**
     * The application context is kept instead of the one passed in, so the checker never holds an
     * activity.
     */
    private val context: Context = context.applicationContext

    override fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns true only if the package's requested permissions include this exact string. For
     * example, RECORD_AUDIO declared in the manifest gives true whether or not it is granted. A
     * missing list or a failed lookup gives false.
     */
    override fun shouldShowRationale(requiredPermission: String): Boolean {
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)

            if (packageInfo.requestedPermissions == null) {
                return false
            }

            for (permission in packageInfo.requestedPermissions!!) {
                if (permission == requiredPermission) {
                    return true
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Package not found.
        }

        return false
    }
}
