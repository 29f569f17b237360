/*
 * Lays pages out side by side in one horizontal strip and turns scroll, fling, drag, tap and zoom
 * input into moves of a shared scroller. The constructor computes the unscaled x offset of each
 * layout position and the scaled width and height limits of the strip. getPageLeft and getPageTop
 * then combine those values with the current scrollX, scrollY and zoom to place each page. A zoom
 * gesture must call canScrollTo before canZoomBy, because canScrollTo records the anchor point and
 * the page that canZoomBy measures finger movement against.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.framework.views.utils.DocumentZoomAnimator;
import com.pspdfkit.utils.Size;

import shared.ViewUtils;

public final class HorizontalContinuousScroller extends AbstractPageScroller {
    /**
     * These scratch objects are reused on every zoom step. tmpPointDown keeps the mapped anchor
     * point from canScrollTo until canZoomBy reads it.
     */
    private final Matrix tmpMatrix = new Matrix();
    private final PointF tmpPointDown = new PointF();
    private final PointF tmpPointMove = new PointF();
    // Unscaled horizontal offset of each layout position.
    private int[] pageOffsets;

    @Override
    public final void animatePage(int i, boolean z) {
        int pageLeft = getPageLeft(i);
        int scaledPageWidth = (getScaledPageWidth(i) - this.documentView.getWidth()) / 2;
        this.scroller.forceFinished(true);
        // The scroll distance puts the page's left edge at (viewWidth - scaledWidth) / 2, which
        // centres it. For example, a page at left 300 with scaled width 800 in a 1000-wide view
        // moves by -200, to left 100.
        this.scroller.startScroll(this.scrollX, this.scrollY, -(pageLeft + scaledPageWidth), 0, z ? 400 : 0);
        if (!z) {
            // With no animation the duration is zero, so scrollX jumps straight to the end
            // position.
            this.scrollX = this.scroller.getFinalX();
        }
        ViewUtils.postInvalidate(this.documentView);
    }

    @Override
    public final int getPageLeft(int i) {
        i = this.layoutConfig.getPositionOfPage(i);
        // Only the page widths are scaled and the gaps stay the same size. For example, position 2
        // with offset 2000, spacing 20 and zoom 2 gives (2000 - 40) * 2 + 40 = 3960, plus scrollX.
        return this.scrollX + ((int) (((float) (this.pageOffsets[i] - (i * this.pageSpacing))) * this.zoomScale + (i * this.pageSpacing)));
    }

    @Override
    public final int getPageTop(int i) {
        float height = this.pageSizes.get(i).height;
        // This centres the page inside the tallest-page band. For example, a band of 1200 and a
        // page 500 high at zoom 2 give (1200 - 1000) / 2 = 100, and the value is never negative.
        float offset = (this.scrollLimitY - height * this.zoomScale) / 2.0f;
        return this.scrollY + ((int) Math.max(offset, 0.0f));
    }

    protected int getPageOffsetX(int i) {
        throw new AbstractMethodError();
    }

    protected int getPageOffsetY(int i) {
        throw new AbstractMethodError();
    }

    public HorizontalContinuousScroller(DocumentView documentView, int i, int i2, float f, float f2, float f3, int i3, boolean z, LayoutConfig layoutConfig) {
        super(documentView, i, i2, f, f2, f3, i3, z, layoutConfig);
        // scrollLimitY is raised to at least the tallest page height times the starting zoom f.
        for (Size size : this.pageSizes) {
            if (size.height * f > this.scrollLimitY) {
                this.scrollLimitY = size.height * f;
            }
        }
        this.scrollLimitX *= f;
        // This centres the strip vertically. It is negative when the scaled content is taller than
        // the view.
        this.scrollY = (i2 - ((int) this.scrollLimitY)) / 2;
        int pageCount = this.document.getPageCount();
        this.pageOffsets = new int[pageCount];
        // The first offset is written unconditionally, so the document must have at least one
        // page.
        this.pageOffsets[0] = 0;
        for (int i4 = 1; i4 < pageCount; i4++) {
            int i5 = layoutConfig.getPageAtPosition(i4 - 1);
            int[] iArr = this.pageOffsets;
            // Each position starts after the previous position's page width plus the spacing i3.
            // For example, widths 600 and 800 with spacing 20 give offsets 0, 620 and 1440.
            iArr[i4] = (int) (iArr[i4 - 1] + this.pageSizes.get(i5).width + i3);
        }
        int i4 = pageCount - 1;
        this.baseScrollLimitY = this.scrollLimitY;
        // The base limits keep the starting extents for later zoom resets.
        this.baseScrollLimitX = this.scrollLimitX = ((float) (this.pageSizes.get(i4).width + this.pageOffsets[i4])) * f;
        this.scrollX = (-getPageLeft(0)) + ((getScaledPageWidth(0) - documentView.getWidth()) / 2);
        // A zero-length scroll makes the scroller's position agree with the scrollX and scrollY
        // just computed.
        this.scroller.startScroll(this.scrollX, this.scrollY, 0, 0, 0);
    }

    @Override
    public final int getScrollOffset(int i, int i2) {
        int firstPage = this.layoutConfig.getPageAtPosition(0);
        int length = this.pageOffsets.length - 1;
        length = this.layoutConfig.getPageAtPosition(length);
        // The result is a layout position, not a page index. It is 0 while the first page's left
        // edge is still at or right of the view's left side.
        if (getPageLeft(firstPage) >= 0) {
            return 0;
        }
        int pageLeft = getPageLeft(length);
        int scaledPageWidth = getScaledPageWidth(length);
        // Once the last page's right edge is inside the view, the last position is returned.
        if (scaledPageWidth + pageLeft <= this.viewWidth) {
            return this.pageOffsets.length - 1;
        }
        // The probe is the view's horizontal centre. The incoming i2 is ignored and reused as the
        // loop counter.
        i += this.viewWidth / 2;
        if (i >= getPageLeft(firstPage)) {
            int lastIndex = this.pageOffsets.length - 1;
            i2 = 0;
            while (i2 < lastIndex) {
                int currentPage = this.layoutConfig.getPageAtPosition(i2);
                i2++;
                pageLeft = this.layoutConfig.getPageAtPosition(i2);
                // Returns the position whose page spans the probe. For example, lefts 0, 620 and
                // 1440 with a probe at 700 give position 1.
                if (getPageLeft(currentPage) <= i && i < getPageLeft(pageLeft)) {
                    return i2 - 1;
                }
            }
            return this.pageOffsets.length - 1;
        }
        return 0;
    }

    @Override
    public final int getPageCount() {
        float f = this.scrollLimitX;
        float f2 = (float) this.viewWidth;
        // Half of the spare width when the strip is narrower than the view, otherwise 0. For
        // example, a view 1000 wide and a strip 600 wide give 200.
        return (int) (f > f2 ? 0.0f : (f2 - f) / 2.0f);
    }

    @Override
    public final int getVisiblePageCount() {
        // Spare height under the content, never negative.
        return Math.max(0, this.viewHeight - ((int) this.scrollLimitY));
    }

    @Override
    public final int getContentHeight() {
        // Zero or negative. Content 1000 high in an 800-high view gives -200, the furthest the
        // content can scroll upward.
        return Math.min(0, this.viewHeight - ((int) this.scrollLimitY));
    }

    @Override
    public final int computePageSizes() {
        float f = this.scrollLimitX;
        float f2 = (float) this.viewWidth;
        float f3 = (f2 - f) / 2.0f;
        // When the strip is narrower, the margin centres it. When it is wider, this returns the
        // negative overflow, so a 1500 strip in a 1000 view gives -500.
        return (int) (f > f2 ? f2 - f : f3);
    }

    @Override
    public final boolean isPageVisible(int i, int i2) {
        if (super.isPageVisible(i, i2)) {
            return true;
        }
        // When the superclass does not handle the tap, this toggles zoom around x = i and always
        // reports the tap as handled.
        float f = this.zoomScale;
        int span;
        int i3;
        int i4;
        int i5;
        if (f != this.baseZoom) {
            // When zoomed, it animates back to baseZoom, and the y pivot comes from intersecting
            // the band the content would fill at that zoom with the band it fills now.
            span = (int) (this.scrollLimitY / f);
            i3 = (this.viewHeight - span) / 2;
            i4 = i3 + span;
            i5 = this.scrollY;
            i5 = DocumentZoomAnimator.intersectAxis(i3, i4, i5, ((int) this.scrollLimitY) + i5);
            this.scrollAnimator.animateZoom(i, i5, this.zoomScale, this.baseZoom, 400L);
        } else {
            f *= 2.5f;
            // This zooms in to 2.5 times and keeps the pivot y between span and viewHeight - span.
            // For example, zoom 1, scrollY 60 and viewHeight 800 give span 100 and an allowed
            // range of 100 to 700; an empty range falls back to the view centre.
            span = (int) (f / (f - 1.0f) * this.scrollY);
            i3 = this.viewHeight;
            i4 = i3 - span;
            i5 = span >= i4 ? i3 / 2 : CommonUtils.clamp(i2, span, i4);
            this.scrollAnimator.animateZoom(i, i5, this.zoomScale, f, 400L);
        }
        return true;
    }

    @Override
    public final int getPageXOffset(int i, int i2) {
        return this.layoutConfig.getPageAtPosition(getScrollOffset(i, i2));
    }

    @Override
    public final void setScrollEnabled(boolean z) {
        float f = this.scrollLimitY;
        int i = this.viewHeight;
        // It acts only when the content fits vertically: it re-centres to (viewHeight -
        // scrollLimitY) / 2, over 400 ms when z is set, and skips the scroll if already there.
        if (f <= ((float) i)) {
            i = (i - ((int) f)) / 2;
            if (i != this.scrollY) {
                this.scroller.forceFinished(true);
                this.scroller.startScroll(this.scrollX, this.scrollY, 0, i - this.scrollY, z ? 400 : 0);
                ViewUtils.postInvalidate(this.documentView);
            }
        }
    }

    @Override
    public final boolean isPagePartiallyVisible(int i, int i2) {
        this.scroller.forceFinished(true);
        // When both deltas are non-zero and the content fits vertically, the vertical part is
        // dropped, so diagonal drags stay horizontal.
        int i3 = (i != 0 && i2 != 0 && ((float) this.viewHeight) >= this.scrollLimitY) ? 0 : i2;
        this.scroller.startScroll(this.scrollX, this.scrollY, -i, -i3, 0);
        ViewUtils.postInvalidate(this.documentView);
        return true;
    }

    @Override
    public final boolean isPageInView(int i, int i2) {
        // Flings are ignored while a zoom gesture has snapping set.
        if (this.snapping) {
            return false;
        }
        this.scroller.forceFinished(true);
        if (((float) this.viewHeight) > this.scrollLimitY && i != 0 && i2 != 0) {
            i2 = 0;
        }
        this.scroller.fling(this.scrollX, this.scrollY, -i, -i2);
        ViewUtils.postInvalidate(this.documentView);
        return true;
    }

    @Override
    public final boolean canScrollTo(float f, float f2, float f3) {
        // This starts a zoom gesture: it records the pivot and page, and maps the pivot through
        // that page's matrix so canZoomBy can measure movement from it.
        this.snapping = true;
        this.isZoomAnimating = true;
        this.pivotX = f2;
        this.pivotY = f3;
        this.previousPageIndex = this.currentPageIndex;
        this.tmpPointDown.set(f2, f3);
        this.documentView.getPageMatrix(this.previousPageIndex, this.tmpMatrix);
        MatrixUtils.mapPoint(this.tmpPointDown, this.tmpMatrix);
        return true;
    }

    @Override
    public final boolean canZoomBy(float f, float f2, float f3) {
        this.isZoomAnimating = true;
        float newZoom = CommonUtils.clamp(this.zoomScale * f, this.minZoom, this.maxZoom);
        // When clamping leaves the zoom unchanged, nothing else is updated.
        if (newZoom == this.zoomScale) {
            return true;
        }
        float scale = newZoom / this.zoomScale;
        this.zoomScale = newZoom;
        // The gaps are taken out before scaling and added back afterwards. For example, 3 pages
        // with spacing 20, a limit of 2040 and scale 2 give 2000 * 2 + 40 = 4040.
        this.scrollLimitX = (this.scrollLimitX - ((float) ((this.documentView.getPageCount() - 1) * this.pageSpacing))) * scale;
        this.scrollLimitX += (float) ((this.documentView.getPageCount() - 1) * this.pageSpacing);
        this.scrollLimitY *= scale;
        this.tmpPointMove.set(f2, f3);
        this.documentView.getPageMatrix(this.previousPageIndex, this.tmpMatrix);
        MatrixUtils.mapPoint(this.tmpPointMove, this.tmpMatrix);
        // The focus movement since canScrollTo is mapped through the same page matrix and becomes
        // the scroll shift; the y component is negated.
        int deltaX = (int) MatrixUtils.mapLength(this.tmpPointMove.x - this.tmpPointDown.x, this.tmpMatrix);
        int deltaY = (int) -MatrixUtils.mapLength(this.tmpPointMove.y - this.tmpPointDown.y, this.tmpMatrix);
        this.scroller.forceFinished(true);
        this.scroller.startScroll(this.scrollX, this.scrollY, deltaX, deltaY, 0);
        int childCount = this.documentView.getChildCount();
        // Every child page is bound again so it redraws at the new zoom.
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            PageLayout pageLayout = this.documentView.getChildAt(childIndex);
            bindPageAt(pageLayout, 1073741824, 1073741824);
            bindPage(pageLayout);
            ViewUtils.postInvalidate(pageLayout);
        }
        return true;
    }

    @Override
    public final RectF toViewRect(RectF rectF) {
        float offsetY;
        // Works on a copy, so the caller's rect is left unchanged.
        rectF = new RectF(rectF);
        float pageOffset = getPageOffset(this.currentPageIndex);
        if (pageOffset < rectF.height()) {
            // If the rect is taller than the page extent, it is shifted so that it overhangs the
            // extent equally above and below.
            offsetY = -(rectF.top + ((float) (((int) (rectF.height() - pageOffset)) / 2)));
        } else {
            // Otherwise it moves up just enough for its bottom to fit, but never further than its
            // top. For example, top 300 and bottom 900 with an extent of 800 shift it by -100.
            offsetY = -Math.min(rectF.top, Math.max(rectF.bottom - pageOffset, 0.0f));
        }
        // The rect moves left by its overshoot past scrollLimitX, or right when its left edge lies
        // before scrollX.
        float offsetX = this.scrollLimitX < rectF.right ? this.scrollLimitX - rectF.right : -Math.min(rectF.left - ((float) this.scrollX), 0.0f);
        rectF.top += offsetY;
        rectF.bottom += offsetY;
        rectF.left += offsetX;
        rectF.right += offsetX;
        return rectF;
    }
}
