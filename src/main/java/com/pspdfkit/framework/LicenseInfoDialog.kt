package com.pspdfkit.framework

import android.app.AlertDialog
import com.pspdfkit.framework.jni.NativeLicense

internal object LicenseInfoDialog {

    /**
     * Shows a dialog with license information from the current active context.
     *
     * @return True if the dialog could be shown, false otherwise.
     */
    @JvmStatic
    fun showLicenseDialog(): Boolean {
        // Without a current activity nothing is queued and false is returned.
        GlobalServices.getCurrentActivity()?.let { activity ->
            val threading = GlobalServices.getThreading()
            // The dialog is built and shown in a task on the threading executor.
            threading.executor.execute {
                AlertDialog.Builder(activity)
                    .setTitle("PSPDFKit for Android 6.1.1")
                    .setMessage(NativeLicense.rawJsonString())
                    .setPositiveButton(activity.getText(2132017619), null)
                    .create()
                    .show()
            }
            // True means the task was queued, not that the dialog is already visible.
            return true
        }

        return false
    }
}
