/*
 * Lays pages out in one vertical column for a DocumentView, with each page centered horizontally
 * within the width of the widest page. The constructor stores each page's unscaled top in O. Page
 * positions are then derived from O, the scale y and the scroll offsets F and G, with page spacing
 * left unscaled. Scrolling, flinging, jumping to a page and recentering all work by restarting the
 * scroller x. A pinch runs b(float, ...) once to record the focus, then a(float, ...) for each
 * step. Each step rescales z and A and scrolls by how far the transformed focus has moved. A
 * double tap returns to c_2 from any other scale, and from c_2 zooms to 2.5 times.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.Scroller;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.utils.Size;

import o.resize;

public final class cj extends aj {
    private final PointF L = new PointF();
    private final PointF M = new PointF();
    private final Matrix N = new Matrix();
    // Unscaled top offset of each page, including the spacing before it.
    private int[] O;

    public cj(DocumentView documentView, int width, int height, float zoomScale, float minZoom, float maxZoom, int pageSpacing, boolean enabled, b7 configuration) {
        super(documentView, width, height, zoomScale, minZoom, maxZoom, pageSpacing, enabled, configuration);
        // The widest page defines the content width.
        for (Size next : this.u) {
            float pageWidth = next.width;
            if (pageWidth > this.z) {
                this.z = pageWidth;
            }
        }
        this.z *= zoomScale;
        // F starts at the value that centers the content: a 1080-wide view with 800-wide content
        // gives 140, and content wider than the view gives a negative offset.
        this.F = (width - ((int) this.z)) / 2;
        int pageCount = this.b.getPageCount();
        this.O = new int[pageCount];
        // Needs at least one page; with none, O has length 0 and this write throws.
        this.O[0] = 0;
        int page = 1;
        while (page < pageCount) {
            int[] offsets = this.O;
            int previousPage = page - 1;
            // Offsets use unscaled heights plus spacing: heights 100, 200 and 150 with spacing 10
            // give O = {0, 110, 320}.
            offsets[page] = offsets[previousPage] + ((int) this.u.get(previousPage).height) + pageSpacing;
            page++;
        }
        int lastPage = pageCount - 1;
        // Content height is the last page's bottom times zoomScale. With the offsets above and
        // zoomScale 2 it is (320 + 150) * 2 = 940. C and B start from these totals.
        this.A = ((float) (this.O[lastPage] + this.u.get(lastPage).height)) * zoomScale;
        float contentHeight = this.A;
        this.C = contentHeight;
        this.B = this.z;
    }

    @Override
    public final boolean b(float scale, float focusX, float focusY) {
        // Once set here, K makes d refuse flings. The focus is kept in L after it is transformed
        // with the matrix that a_3.a fills for E; it is the base that each scale step compares
        // against.
        this.K = true;
        this.J = true;
        this.H = focusX;
        this.I = focusY;
        this.E = this.D;
        this.L.set(focusX, focusY);
        this.a_3.a(this.E, this.N);
        pg.b(this.L, this.N);
        return true;
    }

    @Override
    public final RectF a(RectF rect) {
        RectF result = new RectF(rect);
        int pageWidth = k(this.D);
        float contentHeight = this.A;
        float bottom = result.bottom;
        // Vertical shift: a rect ending below A moves up by the overflow; otherwise a top above G
        // moves down to G.
        float offsetY = contentHeight < bottom ? contentHeight - bottom : -Math.min(result.top - ((float) this.G), 0.0f);
        float width = (float) pageWidth;
        // Horizontal shift: a rect wider than k(D) is centered on 0 to k(D), so left 10, width 300
        // and limit 200 give offset -60, left -50 and right 250. Otherwise it moves left just
        // enough to end at the limit, or right to 0 if it starts before 0; left 150 and right 250
        // give offset -50.
        float offsetX = width < result.width() ? -(result.left + ((int) (result.width() - width)) / 2) : -Math.min(result.left, Math.max(result.right - width, 0.0f));
        result.top += offsetY;
        result.bottom += offsetY;
        result.left += offsetX;
        result.right += offsetX;
        return result;
    }

    protected int a(int pageIndex, int value) {
        throw new AbstractMethodError();
    }

    protected int f(int pageIndex) {
        throw new AbstractMethodError();
    }

    protected int g(int pageIndex) {
        throw new AbstractMethodError();
    }

    @Override
    public final int A() {
        float contentHeight = this.A;
        float viewHeight = (float) this.j;
        // Content taller than the view gives the negative difference, so view 1000 and content
        // 1500 give -500; otherwise it gives half the free space, 200 for content 600.
        if (contentHeight > viewHeight) {
            return (int) (viewHeight - contentHeight);
        }
        return (int) ((viewHeight - contentHeight) / 2.0f);
    }

    @Override
    public final void a(int pageIndex, boolean animated) {
        // After the scroll the page's top lands at -(a(pageIndex) - view height) / 2, which
        // centers the page vertically: a(pageIndex) 800 in a 1000-high view puts its top at 100.
        int pageTop = c(pageIndex);
        int heightDifference = a(pageIndex) - this.a_3.getHeight();
        Scroller scroller = this.x;
        int scrollX = this.F;
        int scrollY = this.G;
        int scrollDistance = pageTop + (heightDifference / 2);
        // Stops any running scroll or fling first, so the new scroll starts from the current
        // offsets; animated moves take 400 and others take 0.
        scroller.forceFinished(true);
        scroller.startScroll(scrollX, scrollY, 0, -scrollDistance, animated ? 400 : 0);
        resize.getSavedStateRegistry(this.a_3);
    }

    @Override
    public final int h() {
        // h and z split the width surplus by sign: a 1080-wide view gives h 280 and z 0 with
        // 800-wide content, and h 0 and z -420 with 1500-wide content.
        return Math.max(0, this.i - ((int) this.z));
    }

    @Override
    public final int i() {
        float contentHeight = this.A;
        float viewHeight = (float) this.j;
        // Matches A() when the content fits, giving 200 for view 1000 and content 600, and gives 0
        // when the content is taller.
        if (contentHeight > viewHeight) {
            return 0;
        }
        return (int) ((viewHeight - contentHeight) / 2.0f);
    }

    @Override
    public final int z() {
        return Math.min(0, this.i - ((int) this.z));
    }

    @Override
    public final int b(int x, int y) {
        // If the first page starts at or below the top edge, the result is page 0; if the last
        // page ends inside the view, the result is the last page.
        if (c(0) >= 0) {
            return 0;
        }
        int lastPageTop = c(this.O.length - 1);
        int lastPageHeight = a(this.O.length - 1);
        int viewHeight = this.j;
        if (lastPageHeight + lastPageTop <= viewHeight) {
            return this.O.length - 1;
        }
        // Otherwise the result is the page whose range, from its top to the next page's top,
        // contains j / 2 + y; with j 1000, y 0 and tops -300, 400 and 1100, that is page 1.
        int center = (viewHeight / 2) + y;
        if (center < c(0)) {
            return 0;
        }
        for (int page = 0; page < this.O.length - 1; page++) {
            if (c(page) <= center && center < c(page + 1)) {
                return page;
            }
        }
        return this.O.length - 1;
    }

    @Override
    public final boolean e(int distanceX, int distanceY) {
        this.x.forceFinished(true);
        // A diagonal drag loses its horizontal part when the view is at least as wide as the
        // content; a purely horizontal drag keeps it.
        if (!(distanceX == 0 || distanceY == 0)) {
            float contentWidth = this.z;
            if (((float) this.i) >= contentWidth) {
                distanceX = 0;
            }
        }
        // Duration 0 moves straight to the new offsets.
        this.x.startScroll(this.F, this.G, -distanceX, -distanceY, 0);
        resize.getSavedStateRegistry(this.a_3);
        return true;
    }

    @Override
    public final void b(boolean animated) {
        float contentWidth = this.z;
        int viewWidth = this.i;
        // Only content no wider than the view is recentered, and only when F differs from the
        // centered value.
        if (contentWidth <= ((float) viewWidth)) {
            int centeredX = (viewWidth - ((int) contentWidth)) / 2;
            if (centeredX != this.F) {
                this.x.forceFinished(true);
                Scroller scroller = this.x;
                int scrollX = this.F;
                scroller.startScroll(scrollX, this.G, centeredX - scrollX, 0, animated ? 400 : 0);
                resize.getSavedStateRegistry(this.a_3);
            }
        }
    }

    @Override
    public final boolean a(float scaleFactor, float focusX, float focusY) {
        this.J = true;
        // The new scale is c.a applied to scaleFactor times y, with d and e; if it equals the
        // current scale, nothing else changes.
        float newScale = c.a(scaleFactor * this.y, this.d, this.e);
        float oldScale = this.y;
        if (newScale == oldScale) {
            return true;
        }
        float ratio = newScale / oldScale;
        this.y = newScale;
        float contentHeight = this.A;
        float totalSpacing = (float) ((this.a_3.getPageCount() - 1) * this.f);
        this.z *= ratio;
        // Page spacing does not scale with the zoom.
        this.A = ((contentHeight - totalSpacing) * ratio) + ((float) ((this.a_3.getPageCount() - 1) * this.f));
        this.M.set(focusX, focusY);
        this.a_3.a(this.E, this.N);
        pg.b(this.M, this.N);
        // The scroll amount is how far the transformed focus M has moved from L, the focus
        // recorded at gesture start; the y part is negated.
        int dx = (int) pg.b(this.M.x - this.L.x, this.N);
        int dy = (int) (-pg.b(this.M.y - this.L.y, this.N));
        this.x.forceFinished(true);
        this.x.startScroll(this.F, this.G, dx, dy, 0);
        int childCount = this.a_3.getChildCount();
        for (int index = 0; index < childCount; index++) {
            PageLayout childAt = this.a_3.getChildAt(index);
            a(childAt, 1073741824, 1073741824);
            a(childAt);
            resize.getSavedStateRegistry(this.a_3);
        }
        return true;
    }

    @Override
    public final int b(int pageIndex) {
        // The page's left edge is half the difference between z and the scaled page width, floored
        // at 0, plus F; z 1000, width 400 and y 2 give 100 + F.
        return ((int) Math.max((this.z - (this.u.get(pageIndex).width * this.y)) / 2.0f, 0.0f)) + this.F;
    }

    @Override
    public final int c(int pageIndex) {
        int[] offsets = this.O;
        int spacing = pageIndex * this.f;
        // Only the unscaled part of the offset is multiplied by y: O[2] 320 with f 10 and y 2
        // gives 20 + 2 * 300 = 620, plus G.
        return ((int) (((float) spacing) + (this.y * ((float) (offsets[pageIndex] - spacing))))) + this.G;
    }

    @Override
    public final boolean d(int velocityX, int velocityY) {
        // Flings are refused once a scale gesture has set K.
        if (this.K) {
            return false;
        }
        this.x.forceFinished(true);
        // When the view is wider than the content, a diagonal fling keeps only its vertical
        // velocity; otherwise both velocities are passed on.
        if (((float) this.i) > this.z) {
            if (!(velocityX == 0 || velocityY == 0)) {
                velocityX = 0;
            }
            this.x.a(this.F, this.G, -velocityX, -velocityY);
        } else {
            this.x.a(this.F, this.G, -velocityX, -velocityY);
        }
        resize.getSavedStateRegistry(this.a_3);
        return true;
    }

    @Override
    public final boolean c(int tapX, int tapY) {
        if (super.c(tapX, tapY)) {
            return true;
        }
        // Away from c_2, the tap animates back to c_2, with its x taken from views.utils.h.a
        // applied to the centered unscaled width's range and the scrolled content's range.
        if (this.y != this.c_2) {
            int viewWidth = this.i;
            int unscaledWidth = (int) (this.z / this.y);
            int left = (viewWidth - unscaledWidth) / 2;
            int scrollX = this.F;
            int focusX = com.pspdfkit.framework.views.utils.h.a(left, left + unscaledWidth, scrollX, ((int) this.z) + scrollX);
            this.w.a(focusX, tapY, this.y, this.c_2, 400L);
        } else {
            // At c_2 the target is 2.5 times y. With y 1 and F 100, minX is 2.5 / 1.5 * 100 = 166,
            // and in a 1080-wide view maxX is 914; the tap x is passed to c.a with that range.
            float targetScale = this.y * 2.5f;
            int minX = (int) ((targetScale / (targetScale - 1.0f)) * ((float) this.F));
            int maxX = this.i - minX;
            int focusX;
            // If that range is empty, the zoom centers on the middle of the view.
            if (minX >= maxX) {
                focusX = this.i / 2;
            } else {
                focusX = c.a(tapX, minX, maxX);
            }
            this.w.a(focusX, tapY, this.y, targetScale, 400L);
        }
        return true;
    }
}
