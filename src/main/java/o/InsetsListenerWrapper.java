/*
 * Adapts the insets listener interface to the static ThumbnailBarHost.applyInsets. It passes the
 * separator host, layout params, index and thumbnail bar captured at construction, together with
 * each new insets value, and returns whatever applyInsets returns.
 */
package o;

import android.view.View;
import android.widget.FrameLayout;

import com.pspdfkit.ui.thumbnail.PdfStaticThumbnailBar;

public final class InsetsListenerWrapper implements InsetsApplyListener {
    private ThumbnailBarHost separator;
    private FrameLayout.LayoutParams params;
    private int index;
    private PdfStaticThumbnailBar thumbnailBar;

    public InsetsListenerWrapper(ThumbnailBarHost separator, FrameLayout.LayoutParams params,
                          int index, PdfStaticThumbnailBar thumbnailBar) {
        this.separator = separator;
        this.params = params;
        this.index = index;
        this.thumbnailBar = thumbnailBar;
    }

    @Override
    public final WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets) {
        return ThumbnailBarHost.applyInsets(separator, params, index, thumbnailBar,
                insets);
    }
}
