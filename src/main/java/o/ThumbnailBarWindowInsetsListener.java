package o;

import android.view.View;
import android.view.WindowInsets;

import com.pspdfkit.ui.thumbnail.PdfStaticThumbnailBar;

/**
 * Adapts the platform window-insets callback to ThumbnailBarInsetsHelper.applyInsetsToThumbnailBar
 * for the stored thumbnail bar and returns the helper's insets unchanged.
 */
public final class ThumbnailBarWindowInsetsListener implements View.OnApplyWindowInsetsListener {
    private PdfStaticThumbnailBar thumbnailBar;

    public ThumbnailBarWindowInsetsListener(PdfStaticThumbnailBar thumbnailBar) {
        this.thumbnailBar = thumbnailBar;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return ThumbnailBarInsetsHelper.applyInsetsToThumbnailBar(thumbnailBar, windowInsets);
    }
}
