package o;

import android.view.MenuItem;

import com.prirero.android.fragments.NavFragment;
import com.prirero.android.fragments.NavFragment$4;
import com.prirero.android.models.actions.NavigationBarAction;

public final class NavigationMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    private NavFragment$4 fragmentListener;
    private NavigationBarAction action;

    public NavigationMenuItemClickListener(NavFragment$4 fragmentListener, NavigationBarAction action) {
        this.fragmentListener = fragmentListener;
        this.action = action;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Forwards the click to the enclosing NavFragment along with the action this listener was
        // built with.
        NavFragment.access$000(fragmentListener.this$0, action);
        // Returning true marks the click as consumed, so no further menu handling runs.
        return true;
    }
}
