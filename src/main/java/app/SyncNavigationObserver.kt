/*
 * Navigates to the sync screen each time the observed link changes, passing the link and the fixed
 * sync params, and clears the navigation graph from the back stack.
 */
package app

import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.tevapharm.tevameetings.R

class SyncNavigationObserver(
    private val activity: PrireRoActivity,
    private val params: SyncParams
) : Observer<String> {
    override fun onChanged(link: String) {
        // Throws if the activity has no nav controller; popping up to nav_graph inclusively
        // empties the back stack before the sync destination is shown.
        activity
            .navController!!
            .navigate(
                SyncFragment.syncFragmentDirections(
                    link,
                    params,
                    null
                ),
                NavOptions
                    .Builder()
                    .setPopUpTo(R.id.nav_graph, true)
                    .build()
            )
    }
}
