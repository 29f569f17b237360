package o;

import android.view.View;

import com.pspdfkit.ui.thumbnail.PdfStaticThumbnailBar;

/**
 * Adapts InsetsCompatListener callbacks to
 * ThumbnailBarInsetsHelper.applyCompatInsetsToThumbnailBar for the stored thumbnail bar and
 * returns its result.
 */
public final class ThumbnailBarInsetsHandler implements InsetsCompatListener {
    private PdfStaticThumbnailBar thumbnailBar;

    public ThumbnailBarInsetsHandler(PdfStaticThumbnailBar thumbnailBar) {
        this.thumbnailBar = thumbnailBar;
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat windowInsets) {
        return ThumbnailBarInsetsHelper.applyCompatInsetsToThumbnailBar(thumbnailBar, windowInsets);
    }
}
