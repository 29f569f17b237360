/*
 * Handles the result of the storage permission request the chrome client starts for the file
 * chooser. When permission is granted it opens the picker with the saved callback and params. When
 * it is declined it answers the callback with null, freeing the page's chooser, and may then show
 * the settings dialog.
 */
package o

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

import com.prirero.android.PrireRoActivity

class FilePermissionCallback internal constructor(private val webView: EventWebView, private val activity: PrireRoActivity, private val callback: ValueCallback<Array<Uri>>?, private val params: WebChromeClient.FileChooserParams?) : core.PermissionUtils.PermissionCallback {
    override fun onGranted() {
        EventWebView.openFileChooser(activity, callback, params)
    }

    override fun onDeclined(declinedPermissions: HashMap<Boolean, List<String>>) {
        callback?.onReceiveValue(null)
        EventWebView.showPermissionDialog(activity, declinedPermissions)

    }
}
