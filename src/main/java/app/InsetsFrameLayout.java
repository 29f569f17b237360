/*
 * A FrameLayout that passes system-window insets on to its children but never claims them as
 * consumed, so later views in the dispatch also receive them.
 */
package app;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class InsetsFrameLayout extends FrameLayout {
    // Before API 21 the children get a copy of the insets; the insets are never reported as consumed.
    @Override
    protected boolean fitSystemWindows(Rect rect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.fitSystemWindows(rect);
        } else {
            // A copy is passed so the caller's rect stays unchanged by whatever this view and its
            // children do with it.
            super.fitSystemWindows(new Rect(rect));
        }
        return false;
    }

    public InsetsFrameLayout(Context context) {
        super(context);
    }

    public InsetsFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public InsetsFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
