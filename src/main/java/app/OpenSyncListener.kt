package app

import android.content.DialogInterface

import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.tevapharm.tevameetings.R

import o.equals
import o.getAnimatingAway
import o.getMinimumMaxLifecycleState

class OpenSyncListener(private val activity: PrireRoActivity, private val syncTarget: String, private val params: SyncParams) : DialogInterface.OnClickListener {
    /**
     * The which argument is ignored, so any button navigates.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        val navController: getMinimumMaxLifecycleState = activity.navController
        // The third argument is passed as null.
        val directions: equals = SyncFragment.syncFragmentDirections(syncTarget, params, null)
        val builder = getAnimatingAway.AudioAttributesCompatParcelizer()
        builder.AudioAttributesCompatParcelizer = R.id.nav_graph
        builder.AudioAttributesImplApi21Parcelizer = true
        val navOptions: getAnimatingAway = builder.RemoteActionCompatParcelizer()
        // Navigates with the directions' id and arguments, using the options built above.
        navController.IconCompatParcelizer(directions.RemoteActionCompatParcelizer(), directions.IconCompatParcelizer(), navOptions, null)
    }
}
