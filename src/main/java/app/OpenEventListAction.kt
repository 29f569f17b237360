/*
 * Navigates to the event list screen with the given account under "new_account". It pops up to and
 * including nav_graph so the old back stack is cleared, and it returns null to fit the () -> Unit?
 * type.
 */
package app

import com.prirero.android.PrireRoActivity
import com.prirero.android.eventlist.EventListFragment

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

class OpenEventListAction(private val activity: PrireRoActivity, private val newAccount: String) : () -> Unit? {
    override fun invoke(): Unit? {
        val directions: NavDirections = EventListFragment.eventListDirection(false)
        directions.arguments.putString("new_account", newAccount)
        // Throws if the activity has no navController yet.
        val navController: NavController = activity.navController!!
        val builder = NavOptions.Builder()
        builder.setPopUpTo(com.tevapharm.tevameetings.R.id.nav_graph, true)
        val navOptions: NavOptions = builder.build()
        navController.navigate(directions.actionId, directions.arguments, navOptions, null)
        return null
    }
}
