/*
 * Checks whether every requested permission is already held. If not, it passes the request to a
 * PermissionRequestFragment, which it finds or adds under a fixed tag. The callback is attached to
 * that fragment, so the result comes back through it.
 */
package com.pspdfkit.framework

import android.content.Context
import androidx.fragment.app.FragmentManager
import shared.FragmentTransactionRecord

internal open class AndroidPermissionRequest(private val permissions: Array<String>, private val requestCode: Int) : PermissionHandler {

    override fun request(context: Context, fragmentManager: FragmentManager, permissionProvider: PermissionProvider, callback: (Boolean) -> Unit) {
        // Stays true for an empty permissions array, so the callback gets true and no fragment is
        // used.
        var alreadyGranted = true
        for (permission in permissions) {
            // The cast throws ClassCastException for any other provider type.
            if (!(permissionProvider as AndroidPermissionProvider).hasPermission(permission)) {
                alreadyGranted = false
                break
            }
        }

        if (alreadyGranted) {
            callback(true)
            return
        }

        // Looking up by tag reuses a fragment already in the manager, so a repeated call updates
        // that fragment rather than adding a second one.
        var permissionRequestFragment: PermissionRequestFragment? = fragmentManager.findFragmentByTag("com.pspdfkit.framework.permission.AndroidPermissionDialogHandler.FRAGMENT_TAG") as PermissionRequestFragment?

        if (permissionRequestFragment == null) {
            permissionRequestFragment = PermissionRequestFragment()
        }

        val permissionFragment = permissionRequestFragment
        permissionFragment.setResultListener(callback)
        permissionFragment.permissions = permissions
        permissionFragment.setMessageResId(requestCode)

        if (!permissionFragment.isAdded) {
            val transaction = FragmentTransactionRecord(fragmentManager)
            transaction.addFragment(0, permissionFragment, "com.pspdfkit.framework.permission.AndroidPermissionDialogHandler.FRAGMENT_TAG", 1)
            transaction.commit()
        }
        // Skipping while a request is pending avoids starting a second request before the first
        // returns.
        if (!permissionFragment.isPendingRequest()) {
            permissionFragment.requestPermissions(permissionFragment.permissions, 9041)
        }
    }
}
