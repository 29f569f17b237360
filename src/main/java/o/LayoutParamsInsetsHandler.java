/*
 * Adapts InsetsCompatListener callbacks to ThumbnailBarInsetsHelper.applyCompatInsetsToLayout. It
 * passes the stored helper and layout params with each incoming insets value and returns whatever
 * the helper produces.
 */
package o;

import android.view.View;
import android.widget.FrameLayout;

public final class LayoutParamsInsetsHandler implements InsetsCompatListener {
    private ThumbnailBarInsetsHelper separator;
    private FrameLayout.LayoutParams params;

    public LayoutParamsInsetsHandler(ThumbnailBarInsetsHelper separator, FrameLayout.LayoutParams params) {
        this.separator = separator;
        this.params = params;
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat windowInsets) {
        return ThumbnailBarInsetsHelper.applyCompatInsetsToLayout(separator, params, windowInsets);
    }
}
