/*
 * Scales every page of the document to the view when constructed. With fitWidth, each page takes
 * the smaller of the width and height ratios, so the whole page fits. Without it, each page
 * matches the view width. getPageBottom returns -1 here.
 */
package com.pspdfkit.framework;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.utils.Size;

import java.util.ArrayList;
import java.util.List;

public abstract class ScaledPageLayout extends PageLayoutManager {
    protected boolean fitWidth;

    protected List<Size> pageSizes;

    public ScaledPageLayout(DocumentView documentView, int i, int i2, float f, float f2, float f3, int i3, boolean z, LayoutConfig layoutConfig) {
        super(documentView, i, i2, f, f2, f3, i3, layoutConfig);
        this.fitWidth = z;
        computePageSizes();
    }

    private void computePageSizes() {
        int pageCount = this.document.getPageCount();
        this.pageSizes = new ArrayList(pageCount);
        for (int i = 0; i < pageCount; i++) {
            Size pageSize = this.document.getPageSize(i);
            float f = pageSize.width;
            float f2 = pageSize.height;
            float scale;
            if (this.fitWidth) {
                // For a 1000x2000 view and a 500x500 page the ratios are 2 and 4, so the page
                // becomes 1000x1000.
                scale = Math.min(((float) this.viewWidth) / f, ((float) this.viewHeight) / f2);
            } else {
                scale = ((float) this.viewWidth) / f;
            }
            // Sizes are truncated to whole pixels.
            this.pageSizes.add(new Size((int) (f * scale), (int) (f2 * scale)));
        }
    }

    @Override
    public int getPageBottom(int i) {
        return -1;
    }
}
