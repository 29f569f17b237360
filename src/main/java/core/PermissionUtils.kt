/*
 * Groups permission rows read from a database cursor by group id, and starts Android runtime
 * permission requests or opens the app settings screen. handle fills the map passed to the public
 * constructor, so the caller shares that map and sees it change in place. requestPermissions emits
 * one trigger through an Rx transformer and hands the outcome to a result handler, along with its
 * working collections and the default preferences; that handler reports back through the callback.
 */
package core

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.preference.PreferenceManager

import io.reactivex.Observable

import java.util.Arrays
import o.PermissionResultHandler
import o.MainApplication

class PermissionUtils : DatabaseQueries.CursorHandler {

    private lateinit var permissionsByGroup: MutableMap<Long, MutableSet<DatabaseQueries.Entry>>
    private constructor() { }

    constructor(permissionsByGroup: MutableMap<Long, MutableSet<DatabaseQueries.Entry>>) : this() {
        this.permissionsByGroup = permissionsByGroup
    }


    /**
     * Reads every remaining row, where column 0 is the group id and columns 1 and 2 form an Entry.
     * An unseen group first gets an empty set. This method always returns null.
     */
    override fun handle(data: Any?): Any? {
        val map = this.permissionsByGroup
        val cursor = data as Cursor
        while (cursor.moveToNext())
        {
            val groupId = cursor.getLong(0)
            var permissions: MutableSet<DatabaseQueries.Entry>? = map.get(groupId)
            if (permissions == null) {
                permissions = HashSet()
                map.put(groupId, permissions)
            }
            permissions.add(DatabaseQueries.Entry(cursor.getString(1), cursor.getString(2)))
        }
        return null
    }

    interface PermissionCallback {
        fun onGranted()
        fun onDeclined(declinedPermissions: HashMap<Boolean, List<String>>)
    }

    companion object {
        private val PERMISSION_SETTINGS = 27083

        @JvmStatic
        fun requestPermissions(activity: Activity?, callback: PermissionCallback?, vararg requestedPermissions: String)
        {
            // remove duplicates
            val permissionsSet = LinkedHashSet(Arrays.asList(*requestedPermissions))
            val requestedForcePermissions = LinkedHashSet<String>()
            // Starts with true and false keys, each mapped to an empty list for the result handler
            // to fill.
            val permissionsList = HashMap<Boolean, List<String>>()
            permissionsList.put(true, ArrayList())
            permissionsList.put(false, ArrayList())
            // The activity must be non-null here, because the !! operator throws otherwise.
            val runtimePermissions = RuntimePermissions(activity!!)
            val forcePermissionsCount = intArrayOf(0)
            val preferences = PreferenceManager.getDefaultSharedPreferences(
                MainApplication.instance)
            Observable.just(RuntimePermissions.TRIGGER)
                .compose(PermissionTransformer(runtimePermissions, permissionsSet.toTypedArray()))
                .subscribe(PermissionResultHandler(requestedForcePermissions, permissionsList, preferences, forcePermissionsCount, permissionsSet, callback), RxErrors::onError)
        }

        @JvmStatic
        fun openAppSettings(activity: Activity)
        {
            val appSettings = Intent()
            appSettings.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            appSettings.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivityForResult(appSettings, PERMISSION_SETTINGS)
        }
    }
}
