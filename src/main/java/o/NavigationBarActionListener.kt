/*
 * Forwards a menu item click to the fragment's handling of the bound navigation bar action and
 * returns true, so the click counts as consumed.
 */
package o

import android.view.MenuItem
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.models.actions.NavigationBarAction

class NavigationBarActionListener(
    private val frg: NavFrg<*>,
    private val action: NavigationBarAction
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        frg.handleNavigationAction(action)
        return true
    }
}
