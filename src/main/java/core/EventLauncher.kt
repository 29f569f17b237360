package core

import androidx.navigation.NavOptions
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.tevapharm.tevameetings.R

/**
 * Opens an event in the started PrireRoActivity: the sync screen loads it by its activation code and
 * then shows its home. Without an event or a started activity nothing happens.
 */
object EventLauncher {

    @JvmStatic
    fun open(event: PrireRoEvent?) {
        val activity = HomeNavigation.activity ?: return
        if (event == null) return
        // Opening a stored event is no login: no params, so the sync tracks no login result.
        SyncParams.openedFromEventList(false)
        val directions = SyncFragment.syncFragmentDirections(event.actCode, null, null)
        activity.runOnUiThread {
            activity.navController?.navigate(directions.actionId, directions.arguments,
                NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build(), null)
        }
    }
}
