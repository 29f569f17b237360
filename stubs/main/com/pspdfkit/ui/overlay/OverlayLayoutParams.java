// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): layout parameters placing an overlay view over a rectangle of a page.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.overlay;

import android.graphics.RectF;
import android.view.ViewGroup;

public class OverlayLayoutParams extends ViewGroup.LayoutParams {
    /** The rectangle on the page, in PDF coordinates. */
    public final RectF pageRect;
    public final SizingMode sizingMode;

    public enum SizingMode {
        /** The view is laid out to the rectangle's size at the current zoom. */
        LAYOUT
    }

    public OverlayLayoutParams(RectF pageRect, SizingMode sizingMode) {
        super(WRAP_CONTENT, WRAP_CONTENT);
        this.pageRect = pageRect;
        this.sizingMode = sizingMode;
    }
}
