package shared

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import app.OpenSyncListener
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.sync.data.SyncParams

/**
 * For a code that is already activated: asks whether to reopen its event, and syncs it on yes.
 */
class ReopenEventObserver(
    private val activity: PrireRoActivity,
    private val title: String,
    private val message: String,
    private val params: SyncParams
) : Observer<String> {
    override fun onChanged(value: String) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, OpenSyncListener(activity, value, params))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
