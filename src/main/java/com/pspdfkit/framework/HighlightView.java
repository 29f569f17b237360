/*
 * A view filled with one background color and placed over a page by overlay layout params built
 * from its highlight rectangle.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.pspdfkit.ui.overlay.OverlayLayoutParams;

public class HighlightView extends View {
    RectF highlightRect = new RectF();

    public HighlightView(Context context, int color) {
        super(context);
        setBackgroundColor(color);
    }

    public void setHighlightRect(RectF highlightRect2) {
        // RectF equality compares coordinates, so an equal rectangle skips rebuilding the layout
        // params; otherwise the caller's object itself is kept.
        if (!this.highlightRect.equals(highlightRect2)) {
            this.highlightRect = highlightRect2;
            setLayoutParams(new OverlayLayoutParams(this.highlightRect, OverlayLayoutParams.SizingMode.LAYOUT));
        }
    }
}
