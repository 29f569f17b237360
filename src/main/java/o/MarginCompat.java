/*
 * Static helpers that read and write the start and end margins of layout params. On API 17 and
 * later they use the relative-margin methods, and below it the plain left and right fields. On
 * older devices start therefore means left and end means right, whatever the layout direction.
 */
package o;

import android.os.Build;
import android.view.ViewGroup;

/**
 * Helper for accessing {@code ViewGroup} start and end margins, falling back
 * to left and right margins before API 17.
 */
public final class MarginCompat {
    public static int getMarginStart(ViewGroup.MarginLayoutParams params) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? params.getMarginStart() : params.leftMargin;
    }

    public static int getMarginEnd(ViewGroup.MarginLayoutParams params) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? params.getMarginEnd() : params.rightMargin;
    }

    /**
     * Below API 17 only leftMargin changes, and no relative start margin is recorded.
     */
    public static void setMarginStart(ViewGroup.MarginLayoutParams params, int margin) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginStart(margin);
        } else {
            params.leftMargin = margin;
        }

    }

    public static void setMarginEnd(ViewGroup.MarginLayoutParams params, int margin) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginEnd(margin);
        } else {
            params.rightMargin = margin;
        }

    }
}
