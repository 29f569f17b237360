/*
 * Takes one result per requested permission, files its name as granted or declined and bumps that
 * permission's request count in preferences; once every requested permission has a result, it
 * calls onGranted or onDeclined.
 */
package o

import android.content.SharedPreferences
import core.PermissionUtils
import io.reactivex.functions.Consumer

class PermissionResultHandler(
    private val grantedPermissions: MutableSet<String>,
    private val declinedPermissions: HashMap<Boolean, List<String>>,
    private val preferences: SharedPreferences,
    private val handledPermissions: IntArray,
    private val requestedPermissions: Set<String>,
    private val callback: PermissionUtils.PermissionCallback?
) : Consumer<PermissionResult> {

    override fun accept(permission: PermissionResult) {
        // Declined names go in the list under key true when no rationale should be shown, else
        // under false, so both lists must already be in the map.
        if (permission.granted) {
            grantedPermissions.add(permission.name)
        } else {
            (declinedPermissions[!permission.shouldShowRationale] as MutableList<String>).add(permission.name)
        }

        // Store number of times we asked the permission
        val count = preferences.getInt(permission.name, 0)
        preferences.edit().putInt(permission.name, count + 1).apply()

        // Shared one-element counter: with three requested permissions, the callback runs on the
        // third result.
        handledPermissions[0]++

        // Every requested permission has been handled
        if (handledPermissions[0] == requestedPermissions.size && callback != null) {
            // All the permissions have been granted
            if (grantedPermissions.size == requestedPermissions.size) {
                callback.onGranted()
            } else {
                callback.onDeclined(declinedPermissions)
            }
        }
    }
}
