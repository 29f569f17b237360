// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): a run of text on a page and the rectangles it covers.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.datastructures;

import android.graphics.RectF;

import java.util.List;

public class TextBlock {
    public final int pageIndex;
    public final List<RectF> pageRects;

    public TextBlock(int pageIndex, List<RectF> pageRects) {
        this.pageIndex = pageIndex;
        this.pageRects = pageRects;
    }
}
