/*
 * Dialog button handler that opens the sync screen for syncTarget with params. It clears
 * everything up to and including nav_graph from the back stack. Neither the dialog nor which
 * button was pressed is used.
 */
package app

import android.content.DialogInterface

import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.tevapharm.tevameetings.R

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

class OpenSyncListener(private val activity: PrireRoActivity, private val syncTarget: String, private val params: SyncParams) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Throws if the activity's navController is still null when the button is pressed.
        val navController: NavController = activity.navController!!
        val directions: NavDirections = SyncFragment.syncFragmentDirections(syncTarget, params, null)
        val builder = NavOptions.Builder()
        builder.setPopUpTo(R.id.nav_graph, true)
        val navOptions: NavOptions = builder.build()
        navController.navigate(directions.actionId, directions.arguments, navOptions, null)
    }
}
