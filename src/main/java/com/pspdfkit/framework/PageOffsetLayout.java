/*
 * Lays pages out side by side from a table of x offsets, one per layout page, where paired pages
 * share an offset. The constructor fills the table from page width and spacing. getPageIndexAt,
 * getPageOffset and fling read positions from it. prepareScroll must run before fling or scrollBy,
 * because it sets the backward and forward flags. Those flags decide whether a gesture pans the
 * zoomed page through the zoom scroller or moves between spreads through the page scroller.
 */
package com.pspdfkit.framework;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.utils.Size;

import support.ViewInvalidator;

public class PageOffsetLayout extends ScrollLayout {
    private boolean canScrollBackward = false;
    private boolean canScrollForward = false;
    private int[] pageOffsets;

    public PageOffsetLayout(DocumentView view, int pageWidth, int pageHeight, float pageZoomedWidth, float pageZoomedHeight, float leftBoundary, int spacing, boolean isDualPage, boolean isDoublePageModeOddEven, boolean isDoublePageModeOnFirstPage, LayoutConfig layoutConfig) {
        super(view, pageWidth, pageHeight, pageZoomedWidth, pageZoomedHeight, leftBoundary, spacing, isDualPage, isDoublePageModeOddEven, isDoublePageModeOnFirstPage, layoutConfig);
        int pageCount = this.document.getPageCount();
        this.pageOffsets = new int[pageCount];
        if (pageCount > 0) {
            this.pageOffsets[0] = 0;
            int pageIndex = 1;
            if (pageCount > 1) {
                // Pages sharing an offset form a pair. Without odd/even mode, width 500 and
                // spacing 20 give offsets 0, 520, 520, 1040, 1040, so page 0 stands alone. With
                // it, they give 0, 0, 520, 520.
                if (isDoublePageModeOddEven) {
                    this.pageOffsets[1] = 0;
                    pageIndex = 2;
                }
                // Each page starts one page width plus spacing after the page two positions before it.
                for (; pageIndex < pageCount; pageIndex++) {
                    this.pageOffsets[pageIndex] = this.pageOffsets[Math.max(pageIndex - 2, 0)] + pageWidth + spacing;
                }
            }
            applyCurrentPage(this.currentPage);
        }
    }

    @Override
    public int getLastPageOffset() {
        // With zero pages this asks for index -1, which throws.
        return getPageOffset(this.document.getPageCount() - 1);
    }

    @Override
    public int getScrollOriginX() {
        return this.zoom != this.initialZoom ? -this.zoomScrollY : 0;
    }

    @Override
    public int getMaxScroll() {
        // While zoomed, the extra height of the zoomed content is added to the view height.
        return this.viewHeight + (this.zoom != this.initialZoom ? getZoomedHeight() - getUnzoomedHeight() : 0);
    }

    @Override
    public boolean prepareScroll() {
        super.prepareScroll();
        this.zoomScroller.forceFinished(true);
        this.canScrollBackward = this.zoomScrollX >= 0;
        // Backward is allowed once the pan offset is zero or more. Forward needs the scaled page
        // plus spacing, shifted by zoomScrollX, to end within the view. Width 500 at zoom 2,
        // spacing 20 and zoomScrollX -300 gives 720, which allows forward in an 800-wide view.
        this.canScrollForward = ((int) (getPageWidth(this.currentPage) * this.zoom)) + (skipsSpacing(this.currentPage) ? 0 : this.spacing) + this.zoomScrollX <= this.viewWidth;
        return true;
    }

    @Override
    public int getScrollX() {
        return Math.max(this.documentView.getScrollX(), 0);
    }

    @Override
    public int getPageAtPosition(int x, int y) {
        return toDisplayPage(this.pageIndexMapper.toDocumentIndex(getPageIndexAt(x, y)));
    }

    @Override
    public int getCurrentPage() {
        return this.currentPage;
    }

    @Override
    public int getPageIndexAt(int x, int y) {
        int result;
        // The page is found from the view's horizontal center, not its left edge.
        int centerX = (this.viewWidth / 2) + x;
        int fallback = this.pageIndexMapper.toLayoutIndex(this.currentPage);
        int i = 0;
        int length = this.pageOffsets.length;
        while (true) {
            if (i >= length) {
                result = fallback;
                break;
            }
            int pageStart = this.pageOffsets[i];
            // The last page has no upper bound, so any center not matched earlier, including one
            // past the last offset, returns it. The fallback is reached only when the table is
            // empty.
            if (i == length - 1) {
                result = i;
                break;
            }
            int pageEnd = this.pageOffsets[i + 1];
            // The first page of a pair has an empty range and never matches, so the later page of
            // the pair is returned before normalization.
            if (pageStart <= centerX && centerX < pageEnd) {
                result = i;
                break;
            }
            i++;
        }
        return normalizePageIndex(result);
    }

    @Override
    public int getPageOffset(int pageIndex) {
        // The index must be below the page count, or the array access throws.
        return this.pageOffsets[pageIndex];
    }

    @Override
    public Size getPageSize(int pageIndex) {
        return this.pageSizes.get(pageIndex);
    }

    @Override
    public int getPageSpacing(int pageIndex) {
        return 0;
    }

    @Override
    public int getContentHeight() {
        // The extent is the last page's offset plus one view width.
        return this.viewWidth + getLastPageOffset();
    }

    @Override
    public int getPaddingStart() {
        return 0;
    }

    @Override
    public void scrollToPage(int pageIndex, int left, int top, float newZoom, long duration) {
        // newZoom scales the current zoom, so a zoom of 2 with newZoom 1.5 scrolls at zoom 3.
        scrollToPageAtZoom(pageIndex, left, top, this.zoom * newZoom, duration);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (this.scrollLocked) {
            return false;
        }
        boolean shouldSnapToSpread = this.canScrollBackward && velocityX < 0 || this.canScrollForward && velocityX > 0;
        // The gesture pans inside the page when it is zoomed with no snap direction, when snapping
        // is off, or when the horizontal speed is below 2000.
        if ((!shouldSnapToSpread && this.zoomed) || !shouldSnapToPages(false) || Math.abs(velocityX) < 2000) {
            this.zoomScroller.forceFinished(true);
            int pageWidth = (int) (((float) getPageWidth(this.currentPage)) * this.zoom);
            int pageHeight = (int) (((float) getPageHeight(this.currentPage)) * this.zoom);
            // The horizontal velocity is used only when the scaled page plus spacing is at least
            // the view width, and the vertical velocity only when the scaled height is at least
            // the view height.
            this.zoomScroller.fling(this.zoomScrollX, this.zoomScrollY, pageWidth + (skipsSpacing(this.currentPage) ? 0 : this.spacing) >= this.viewWidth ? -velocityX : 0, pageHeight < this.viewHeight ? 0 : -velocityY);
        } else {
            int pageIndex = getPageIndexAt(this.touchX, this.touchY);
            // Snap by whole two-page steps in the fling direction.
            int steps = ((int) Math.signum(PageLayoutManager.computeSnapIndex(this.getContext().getResources().getDisplayMetrics().density, this.pageScroller.getCurrX() - getPageOffset(pageIndex), velocityX))) << 1;
            // For example, page 3 with a positive sign aims at page 5, and the clamp keeps the
            // target within the document.
            int snappedPage = CommonUtils.clamp(pageIndex + steps, 0, this.document.getPageCount() - 1);
            int destPosition = getPageOffset(snappedPage);
            // Snapping moves only horizontally, over 400 ms, to the target page's offset.
            this.pageScroller.startScroll(this.documentView.getScrollX(), this.documentView.getScrollY(), destPosition - this.documentView.getScrollX(), 0, 400);
        }
        ViewInvalidator.postInvalidateOnAnimation(this.documentView);
        return true;
    }

    @Override
    public boolean scrollBy(int dx, int dy) {
        boolean shouldSnapToSpread = this.canScrollBackward && dx < 0 || this.canScrollForward && dx > 0;
        if ((!shouldSnapToSpread && this.zoomed) || !shouldSnapToPages(false)) {
            // The same fit rules as in fling choose which axes move. A zero duration applies the
            // pan at once.
            this.zoomScroller.startScroll(this.zoomScrollX, this.zoomScrollY, -(((int) (((float) getPageWidth(this.currentPage)) * this.zoom)) + (skipsSpacing(this.currentPage) ? 0 : this.spacing) >= this.viewWidth ? dx : 0), -(((int) (((float) getPageHeight(this.currentPage)) * this.zoom)) < this.viewHeight ? 0 : dy), 0);
        } else {
            // The page scroller moves by the full drag distance without snapping.
            this.pageScroller.startScroll(this.documentView.getScrollX(), this.documentView.getScrollY(), dx, dy, 0);
        }
        ViewInvalidator.postInvalidateOnAnimation(this.documentView);
        return true;
    }
}
