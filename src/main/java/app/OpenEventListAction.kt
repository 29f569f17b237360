package app

import com.prirero.android.PrireRoActivity
import com.prirero.android.eventlist.EventListFragment

import o.equals
import o.getAnimatingAway
import o.getMinimumMaxLifecycleState

class OpenEventListAction(private val activity: PrireRoActivity, private val newAccount: String) : () -> Unit? {
    override fun invoke(): Unit? {
        val directions: equals = EventListFragment.eventListDirection(false)
        // new_account goes into the directions' arguments before navigating, so the destination
        // receives it.
        directions.IconCompatParcelizer().putString("new_account", newAccount)
        val navController: getMinimumMaxLifecycleState = activity.navController
        val builder = getAnimatingAway.AudioAttributesCompatParcelizer()
        // The options are built the same way as in OpenSyncListener.
        builder.AudioAttributesCompatParcelizer = com.tevapharm.tevameetings.R.id.nav_graph
        builder.AudioAttributesImplApi21Parcelizer = true
        val navOptions: getAnimatingAway = builder.RemoteActionCompatParcelizer()
        navController.IconCompatParcelizer(directions.RemoteActionCompatParcelizer(), directions.IconCompatParcelizer(), navOptions, null)
        // Always returns null; the Unit? type is only there to fit () -> Unit?.
        return null
    }
}
