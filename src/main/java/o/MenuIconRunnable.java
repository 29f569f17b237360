package o;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

/**
 * Sets the icon on the menu item when run, if there is an icon.
 */
public final class MenuIconRunnable implements Runnable {

    private Drawable icon;
    private MenuItem menuItem;

    public MenuIconRunnable(Drawable icon, MenuItem menuItem) {
        this.icon = icon;
        this.menuItem = menuItem;
    }

    @Override
    public void run() {
        // A null icon leaves the item's current icon unchanged. menuItem itself is not checked for
        // null.
        if (icon != null) {
            menuItem.setIcon(icon);
        }
    }
}
