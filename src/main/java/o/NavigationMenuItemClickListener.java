/*
 * Forwards a menu item click to a fragment as the navigation action fixed at construction, so each
 * listener serves one fragment-action pair.
 */
package o;

import android.view.MenuItem;

import com.prirero.android.fragments.NavFragment;
import com.prirero.android.models.actions.NavigationBarAction;

public final class NavigationMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    private NavFragment<?, ?> fragment;
    private NavigationBarAction action;

    public NavigationMenuItemClickListener(NavFragment<?, ?> fragment, NavigationBarAction action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        fragment.handleNavigationAction(action);
        // Returning true reports the click as consumed.
        return true;
    }
}
