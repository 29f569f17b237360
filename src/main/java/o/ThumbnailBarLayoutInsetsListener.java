package o;

import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.pspdfkit.ui.thumbnail.PdfStaticThumbnailBar;

/**
 * Adapts the platform window-insets callback to
 * ThumbnailBarInsetsHelper.applyInsetsToThumbnailBarLayout. It hands over the helper, layout
 * params, gravity and thumbnail bar captured at construction, together with each WindowInsets.
 * Only these captured values and the insets reach the helper, and the insets it returns are passed
 * back unchanged.
 */
public final class ThumbnailBarLayoutInsetsListener implements View.OnApplyWindowInsetsListener {
    private ThumbnailBarInsetsHelper separator;
    private FrameLayout.LayoutParams params;
    private int gravity;
    private PdfStaticThumbnailBar thumbnailBar;

    public ThumbnailBarLayoutInsetsListener(ThumbnailBarInsetsHelper separator, FrameLayout.LayoutParams params, int gravity, PdfStaticThumbnailBar thumbnailBar) {
        this.separator = separator;
        this.params = params;
        this.gravity = gravity;
        this.thumbnailBar = thumbnailBar;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return ThumbnailBarInsetsHelper.applyInsetsToThumbnailBarLayout(separator, params, gravity, thumbnailBar, windowInsets);
    }
}
