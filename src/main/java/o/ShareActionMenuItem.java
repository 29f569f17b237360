package o;

import android.graphics.drawable.Drawable;

import com.pspdfkit.framework.c;
import com.pspdfkit.ui.actionmenu.ActionMenuItem;

/**
 * Standard-type action menu item that carries a share target along with its icon and label; the
 * target field is final once set.
 */
public final class ShareActionMenuItem extends ActionMenuItem {
    /* package */ final ShareTarget shareTarget;

    public ShareActionMenuItem(ShareTarget shareTarget, Drawable icon, String name) {
        super(-1, MenuItemType.STANDARD, icon, name);
        c.a(shareTarget, "shareTarget");
        this.shareTarget = shareTarget;
    }
}
