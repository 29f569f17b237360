/*
 * Adapts the platform window-insets callback to ThumbnailBarInsetsHelper.applyInsetsToLayout. It
 * passes the helper and FrameLayout params captured at construction with each WindowInsets and
 * returns the helper's result unchanged.
 */
package o;

import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public final class LayoutParamsWindowInsetsListener implements View.OnApplyWindowInsetsListener {
    private ThumbnailBarInsetsHelper separator;
    private FrameLayout.LayoutParams params;

    public LayoutParamsWindowInsetsListener(ThumbnailBarInsetsHelper separator, FrameLayout.LayoutParams params) {
        this.separator = separator;
        this.params = params;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return ThumbnailBarInsetsHelper.applyInsetsToLayout(separator, params, windowInsets);
    }
}
