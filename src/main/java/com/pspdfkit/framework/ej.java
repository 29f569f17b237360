/*
 * Lays out pages so that only the current page A has its own zoom z and offsets B and C inside its
 * slot, while every other page uses c_2 and is centred at that zoom. Two scrollers work together:
 * D moves the document view between page slots, and E moves B and C. Both are advanced by a(),
 * which also makes a newly reached page current through l() once D has settled on that page's
 * slot. A scale gesture calls b(float, float, float), then a(float, float, float) repeatedly, then
 * a(float). b(boolean) snaps back by aligning the page slot first and then fitting the offsets.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.widget.OverScroller;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PageLayout;

import o.resize;

abstract class ej extends zi {
    /**
     * Scroll position of the document view, recorded by w() when a touch sequence starts.
     */
    int F;
    int G;
    /**
     * Set true when a scale gesture begins and false again by w().
     */
    boolean I;
    /**
     * Zoom of page A only; a(), b(), c(), i() and k() use c_2 for every other page.
     */
    float z;
    private final PointF downPoint = new PointF();
    private final PointF focusPoint = new PointF();
    private final Matrix pageMatrix = new Matrix();
    /**
     * Index of the page that owns z, B and C; only l() changes it.
     */
    int A = 0;
    /**
     * Whether the current scroll position sits exactly on a page slot. a() recomputes it, and
     * while false, c(int, int) ignores taps and a() skips E updates.
     */
    boolean H = true;
    /**
     * Page that l() measures and lays out again at base zoom when the current page changes.
     */
    private int previousPage = 0;
    private boolean scaleInProgress = false;
    OverScroller D;
    com.pspdfkit.framework.views.utils.g E;
    private com.pspdfkit.framework.views.utils.h zoomAnimator;
    /**
     * Offsets of page A inside its slot. B is kept within [B(), z()] and C within [C(), A()]
     * unless a scale is running, so they go negative once the scaled page is wider or taller than
     * i or j.
     */
    int B;
    int C;

    ej(DocumentView documentView, int viewWidth, int viewHeight, float zoom, float minZoom, float maxZoom, int spacing, boolean option, b7 configuration) {
        super(documentView, viewWidth, viewHeight, zoom, minZoom, maxZoom, spacing, option, configuration);
        Context context = documentView.getContext();
        this.D = new OverScroller(context);
        this.E = new com.pspdfkit.framework.views.utils.g(context);
        this.zoomAnimator = new com.pspdfkit.framework.views.utils.h(documentView, this);
        this.z = zoom;
        // Centres the first page: i=1000, width 500 and zoom 1 give B=250, while a page wider than
        // i gives 0.
        this.B = (int) Math.max((viewWidth - u.get(A).width * zoom) / 2.0F, 0.0F);
        this.C = (int) Math.max((viewHeight - u.get(A).height * zoom) / 2.0F, 0.0F);
    }

    /**
     * Upper bound for C: j=1000 and a scaled height of 600 give 400; a taller page gives 0. A(),
     * z(), B() and C() feed the clamps in a().
     */
    int A() {
        int scaledHeight = (int) (u.get(A).height * z);
        return Math.max(this.j - scaledHeight, 0);
    }

    /**
     * Lower bound for B: i=1000 and a scaled width of 1500 give -500, so the page can pan until
     * its right edge meets the view edge.
     */
    int B() {
        int scaledWidth = (int) (u.get(A).width * z);
        return Math.min(this.i - scaledWidth, 0);
    }

    int C() {
        int scaledHeight = (int) (u.get(A).height * z);
        return Math.min(this.j - scaledHeight, 0);
    }

    @Override
    public int a(int pageIndex) {
        return (int) (u.get(pageIndex).height * (pageIndex == A ? z : c_2));
    }

    @Override
    public int b(int pageIndex) {
        // Left edge = slot start f(layoutIndex) plus B for page A, or plus the centring gap at c_2
        // for any other page.
        int layoutIndex = s.a(pageIndex);
        float width = u.get(pageIndex).width;
        int offset = pageIndex == A ? B : (int) Math.max((this.i - width * c_2) / 2.0F, 0.0F);
        return f(layoutIndex) + offset;
    }

    @Override
    public int c(int pageIndex) {
        int layoutIndex = s.a(pageIndex);
        float height = u.get(pageIndex).height;
        int offset = pageIndex == A ? C : (int) Math.max((this.j - height * c_2) / 2.0F, 0.0F);
        return g(layoutIndex) + offset;
    }

    @Override
    public float i(int pageIndex) {
        return A == pageIndex ? z : c_2;
    }

    @Override
    public void j(int pageIndex) {
        // Animates only when the target is within two pages of the current one; farther jumps
        // happen at once.
        a(pageIndex, Math.abs(pageIndex - A) <= 2);
    }

    public int k(int pageIndex) {
        return (int) (u.get(pageIndex).width * (pageIndex == A ? z : c_2));
    }

    /**
     * B and C are read through b() and c() before A changes. Switching to another page therefore
     * gives the centred offsets at c_2, but for the same page B and C stay as they were while z
     * resets.
     */
    void l(int pageIndex) {
        if (pageIndex == -1) {
            pageIndex = 0;
        }
        int layoutIndex = s.a(pageIndex);
        z = c_2;
        B = b(pageIndex) - f(layoutIndex);
        C = c(pageIndex) - g(layoutIndex);
        A = pageIndex;
        // The previously current page is measured and laid out again with the base zoom.
        PageLayout layout = a_3.a(previousPage);
        if (layout != null) {
            a(layout, 1073741824, 1073741824);
            a(layout);
        }
        // Remembered so the next switch can reset this page's size and position.
        previousPage = A;
    }

    @Override
    public boolean v() {
        return scaleInProgress;
    }

    /**
     * Start of a touch: stops any D fling and sets o_3, which makes b(boolean) skip snapping until
     * c(int, int) or a(true) clears it.
     */
    @Override
    public boolean w() {
        I = false;
        o_3 = true;
        D.forceFinished(true);
        F = a_3.getScrollX();
        G = a_3.getScrollY();
        return true;
    }

    @Override
    public void y() {
        b(true);
    }

    int z() {
        int scaledWidth = (int) (u.get(A).width * z);
        return Math.max(this.i - scaledWidth, 0);
    }

    @Override
    public void a(PageLayout layout, int widthMode, int heightMode) {
        // Measures with the page's size at its own zoom, so page A uses z and all others use c_2.
        int pageIndex = layout.getState().c();
        int width = k(pageIndex);
        int height = a(pageIndex);
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, widthMode), View.MeasureSpec.makeMeasureSpec(height, heightMode));
    }

    /**
     * Calls a() first, which also advances the scrollers. Snapping is skipped during a scale, or
     * when scrolling is still running and the page already fits. It first scrolls to the slot of
     * the page under the scroll position, then fits the offsets.
     */
    @Override
    public void b(boolean animate) {
        boolean animating = a();
        boolean fitted = c(false);
        if ((!animating || !fitted) && !scaleInProgress) {
            if (o_3) {
                return;
            }
            H = scrollPageIntoView(b(a_3.getScrollX(), a_3.getScrollY()), true, animate);
            fitPageToView(!scaleInProgress, animate);
        }
    }

    /**
     * Tap zoom. At base zoom, a tap on a text block zooms to that block; otherwise a zoomed page
     * animates back to c_2, and an unzoomed one zooms by 2.5 times around the tap.
     */
    @Override
    public boolean c(int x, int y) {
        if (!H) {
            return false;
        }
        o_3 = false;
        PageLayout layout = a_3.a(A);
        if (layout != null && this.z == c_2) {
            // Converts the tap to page-local coordinates by adding the scroll position and
            // subtracting page A's left and top edges.
            RectF pageTextBlock = layout.getPageTextBlock(a_3.getScrollX() + x - b(A), a_3.getScrollY() + y - c(A));
            if (pageTextBlock != null) {
                b(pageTextBlock, 400L);
                return true;
            }
        }
        float currentZoom = this.z;
        if (currentZoom != c_2) {
            float width = u.get(A).width;
            float height = u.get(A).height;
            int offsetX = B;
            int offsetY = C;
            float left = (this.i - width) / 2.0F;
            float top = (this.j - height) / 2.0F;
            int targetX = com.pspdfkit.framework.views.utils.h.a((int) left, (int) (left + width), offsetX, (int) (width * this.z + offsetX));
            int targetY = com.pspdfkit.framework.views.utils.h.a((int) top, (int) (top + height), offsetY,
                    (int) (this.z * height + offsetY));
            // When the page is taller than j, the tap's y is used as the vertical focus instead of
            // the computed target.
            zoomAnimator.a(targetX, height > this.j ? (float) y : targetY, this.z, c_2, 400L);
        } else {
            float targetZoom = currentZoom * 2.5F;
            float offsetX = B;
            // Keeps the focus in a range where zooming does not uncover space beside the page:
            // with z=1 the target is 2.5 and the scale about 1.667, so B=60 gives minX=100, i=1000
            // gives maxX=900, and a tap at x=50 is moved to 100. If minX >= maxX, the centre is
            // used.
            float scale = targetZoom / (targetZoom - 1.0F);
            int minX = (int) (offsetX * scale);
            int width = this.i;
            int maxX = width - minX;
            int focusX = minX >= maxX ? width / 2 : c.a(x, minX, maxX);
            int minY = (int) (C * scale);
            int height = this.j;
            int maxY = height - minY;
            int focusY = minY >= maxY ? height / 2 : c.a(y, minY, maxY);
            zoomAnimator.a(focusX, focusY, this.z, targetZoom, 400L);
        }
        return true;
    }

    @Override
    public void a(PageLayout layout) {
        int pageIndex = layout.getState().c();
        int left = b(pageIndex);
        int top = c(pageIndex);
        layout.layout(left, top, k(pageIndex) + left, a(pageIndex) + top);
    }

    @Override
    public void a(int pageIndex, boolean animate) {
        // l() resets the zoom first. If the slot is not already in place, D scrolls from its
        // current position to the slot, clamped to [0, h()] and [0, i()], taking 400 ms or 0 ms;
        // otherwise only the offsets are fitted.
        l(pageIndex);
        int layoutIndex = s.a(pageIndex);
        if (!scrollPageIntoView(pageIndex, false, true)) {
            int currX = D.getCurrX();
            int currY = D.getCurrY();
            int targetX = c.a(f(layoutIndex), 0, h());
            int targetY = c.a(g(layoutIndex), 0, i());
            D.startScroll(currX, currY, targetX - currX, targetY - currY, animate ? 400 : 0);
            resize.getSavedStateRegistry(a_3);
            return;
        }
        c(true);
    }

    /**
     * Records the gesture focus in page coordinates for later drift checks. The scale is accepted
     * only when the scroll position already sits on page A's slot.
     */
    @Override
    public boolean b(float scaleFactor, float focusX, float focusY) {
        I = true;
        scaleInProgress = canScrollToPage(A, false);
        downPoint.set(focusX, focusY);
        a_3.a(A, pageMatrix);
        pg.b(downPoint, pageMatrix);
        return scaleInProgress;
    }

    @Override
    protected void b(RectF rect, int pageIndex, long duration) {
        animateRectOnPage(rect, A, duration, true);
    }

    @Override
    public void a(boolean finished) {
        // Clears scaleInProgress only when zoomAnimator.a() returns true; o_3 is cleared on every
        // finished call.
        if (finished) {
            if (zoomAnimator.a()) {
                scaleInProgress = false;
            }
            o_3 = false;
            x();
        }
    }

    /**
     * Zooms so the rect's width fills i: z=1, i=1000 and a width of 400 give 2.5. The centre comes
     * from the rect shifted by B and C.
     */
    protected void b(RectF rect, long duration) {
        int left = (int) rect.left;
        int offsetX = B;
        int targetX = com.pspdfkit.framework.views.utils.h.a(left + offsetX, (int) rect.right + offsetX, 0, this.i);
        int top = (int) rect.top;
        int offsetY = C;
        int targetY = com.pspdfkit.framework.views.utils.h.a(top + offsetY, (int) rect.bottom + offsetY, 0, this.j);
        float targetZoom = z * this.i / rect.width();
        zoomAnimator.a(targetX, targetY, z, targetZoom, duration);
    }

    /**
     * The rect passed in is changed in place, shifted by B and C into view coordinates; b(RectF,
     * int, long) hands its caller's rect straight here.
     */
    private void animateRectOnPage(RectF rect, int pageIndex, long duration, boolean clipToPage) {
        RectF viewRect = new RectF(0.0F, 0.0F, this.i, this.j);
        rect.left += this.B;
        rect.right += this.B;
        rect.top += this.C;
        rect.bottom += this.C;
        if (clipToPage) {
            clipRectToPage(rect, pageIndex);
        }
        zoomAnimator.a(viewRect, rect, this.z, duration);
    }

    /**
     * One scroll step. While D runs, the view scrolls and reports the page under it, and the call
     * returns true. When D is done on another page's slot, that page becomes current and false is
     * returned. Otherwise E moves B and C, clamped only when no scale is running.
     */
    @Override
    public boolean a() {
        if (D.computeScrollOffset()) {
            int scrollX = c.a(D.getCurrX(), 0, h());
            int scrollY = c.a(D.getCurrY(), 0, i());
            a_3.scrollTo(scrollX, scrollY);
            a_3.e(b(scrollX, scrollY));
            return true;
        }
        int pageIndex = b(a_3.getScrollX(), a_3.getScrollY());
        // H is updated on every pass, even when the page does not change.
        if ((H = canScrollToPage(pageIndex, false)) && A != pageIndex) {
            l(pageIndex);
            a_3.j();
            resize.getSavedStateRegistry(a_3);
            return false;
        }
        a_3.j();
        if (E.computeScrollOffset() && H) {
            if (scaleInProgress) {
                B = E.getCurrX();
                C = E.getCurrY();
            } else {
                B = c.a(E.getCurrX(), B(), z());
                C = c.a(E.getCurrY(), C(), A());
            }
            PageLayout layout = a_3.a(A);
            if (layout != null) {
                a(layout);
            }
            return true;
        }
        return false;
    }

    private boolean canScrollToPage(int pageIndex, boolean performScroll) {
        return scrollPageIntoView(pageIndex, performScroll, true);
    }

    /**
     * Builds the rect visible at the target zoom around the point: z=1, a zoom of 2 and i=1000
     * give a width of 500, so the rect spans the point ±250.
     */
    private void zoomAt(int x, int y, int pageIndex, float zoom, long duration) {
        PointF point = new PointF(x, y);
        pg.a(point, a(pageIndex, null));
        float relativeZoom = zoom / z;
        int visibleWidth = (int) (this.i / relativeZoom);
        int visibleHeight = (int) (this.j / relativeZoom);
        float centerX = point.x;
        float halfWidth = visibleWidth / 2;
        float centerY = point.y;
        float halfHeight = visibleHeight / 2;
        animateRectOnPage(new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight), A, duration, true);
    }

    /**
     * Clamps the new zoom to [d, e]; if clamping leaves z unchanged, nothing is done. The page is
     * measured again at once, and the focus drift since the gesture began goes to E with duration
     * 0, so the next a() applies it.
     */
    @Override
    public boolean a(float scaleFactor, float focusX, float focusY) {
        float newZoom = c.a(scaleFactor * z, d, e);
        if (newZoom == z) {
            return true;
        }
        z = newZoom;
        PointF focus = this.focusPoint;
        focus.set(focusX, focusY);
        a_3.a(A, pageMatrix);
        pg.b(focus, pageMatrix);
        int dx = (int) pg.b(focus.x - downPoint.x, pageMatrix);
        int dy = (int) -pg.b(focus.y - downPoint.y, pageMatrix);
        PageLayout layout = a_3.a(A);
        if (layout != null) {
            a(layout, 1073741824, 1073741824);
            a(layout);
            resize.getSavedStateRegistry(a_3);
        }
        E.startScroll(B, C, dx, dy, 0);
        return true;
    }

    private void zoomToRectOnPage(RectF rect, int pageIndex, long duration) {
        RectF viewRect = new RectF();
        pg.a(rect, viewRect, a(pageIndex, null));
        animateRectOnPage(viewRect, A, duration, true);
    }

    boolean c(boolean animate) {
        return fitPageToView(animate, true);
    }

    @Override
    public void a(float scaleFactor) {
        scaleInProgress = false;
        x();
    }

    @Override
    protected void a(int x, int y, int pageIndex, float zoom, long duration, long delay) {
        // Switching pages happens at once without animation and keeps the caller's delay; on the
        // same page the zoom is posted with no delay.
        if (A != pageIndex) {
            a(pageIndex, false);
        } else {
            delay = 0L;
        }
        a_3.postDelayed(() -> zoomAt(x, y, pageIndex, zoom, duration), delay);
    }

    @Override
    public void a(RectF rect, int pageIndex, long duration) {
        int currentPage = A;
        int delay = 0;
        if (currentPage != pageIndex) {
            a(pageIndex, false);
            // The zoom waits 500 ms after a page switch.
            delay = 500;
        }
        a_3.postDelayed(() -> zoomToRectOnPage(rect, pageIndex, duration), delay);
    }

    @Override
    public void a(int x, int y, int duration) {
        // Pans by the distance from (x, y) to the centre, i/2 - x and j/2 - y, so that point ends
        // up centred.
        E.startScroll(B, C, this.i / 2 + -x, this.j / 2 + -y, duration);
        resize.getSavedStateRegistry(a_3);
    }

    @Override
    protected void a(RectF rect, long duration) {
        animateRectOnPage(rect, A, duration, false);
    }

    @Override
    public void a(RectF rect, int pageIndex, long duration, boolean force) {
        RectF viewRect = new RectF(rect);
        pg.a(viewRect, a(pageIndex, null));
        RectF visibleRect = q();
        int currentPage = Math.max(0, c());
        // Runs only when forced, when the page is not the current one, or when the rect is not
        // already fully visible. The zoom never exceeds the page's own zoom: a visible width of
        // 1000, a rect width of 2000 and a page zoom of 2 give 1, which is then clamped to
        // [max(k(), d()), j()].
        if (force || pageIndex != currentPage || !q().contains(viewRect)) {
            float widthRatio = visibleRect.width() / viewRect.width();
            float heightRatio = visibleRect.height() / viewRect.height();
            float pageZoom = i(pageIndex);
            float targetZoom = c.a(Math.min(pageZoom, Math.min(widthRatio * pageZoom, heightRatio * pageZoom)), Math.max(k(), d()), j());
            a((int) rect.centerX(), (int) rect.centerY(), pageIndex, targetZoom, duration, 100L);
        }
    }

    /**
     * Shifts the rect to lie on the current page. If the page is smaller than the rect, the rect
     * is centred on it; otherwise it moves back by the smaller of its top and its overhang. A page
     * height of 800 with top 100 and bottom 1000 gives dy = -min(100, 200) = -100.
     */
    @Override
    public RectF a(RectF rect) {
        RectF result = new RectF(rect);
        int pageHeight = a(c());
        int pageWidth = k(c());
        float height = pageHeight;
        float dy;
        if (height < rect.height()) {
            dy = -(result.top + (int) (rect.height() - height) / 2);
        } else {
            dy = -Math.min(result.top, Math.max(rect.bottom - height, 0.0F));
        }
        float width = pageWidth;
        float dx;
        if (width < rect.width()) {
            dx = -(result.left + (int) (rect.width() - width) / 2);
        } else {
            dx = -Math.min(result.left, Math.max(rect.right - width, 0.0F));
        }
        result.top += dy;
        result.bottom += dy;
        result.left += dx;
        result.right += dx;
        return result;
    }

    /**
     * The bounds start at the offset when it is negative and reach the larger of the scaled page
     * size and the view extent.
     */
    private void clipRectToPage(RectF rect, int pageIndex) {
        int minX = Math.min(B, 0);
        int minY = Math.min(C, 0);
        int maxX = Math.max(k(pageIndex), this.i);
        int maxY = Math.max(a(pageIndex), this.j);
        uf.b(rect, new RectF(minX, minY, maxX, maxY));
    }

    // Returns true if the page is already at its scroll position; otherwise optionally starts scrolling there.
    private boolean scrollPageIntoView(int pageIndex, boolean performScroll, boolean animate) {
        int layoutIndex = s.a(pageIndex);
        int dx = f(layoutIndex) - a_3.getScrollX();
        int dy = g(layoutIndex) - a_3.getScrollY();
        if (dx == 0 && dy == 0) {
            return true;
        }
        if (performScroll) {
            D.startScroll(a_3.getScrollX(), a_3.getScrollY(), dx, dy, animate ? 400 : 0);
            resize.getSavedStateRegistry(a_3);
        }
        return false;
    }

    // Returns true if the current page already fits the view; otherwise optionally starts the correction.
    private boolean fitPageToView(boolean performScroll, boolean animate) {
        // A zoom more than 0.01 below c_2 is animated back up to the page rect. When v is false,
        // the rect keeps the page width but covers only a band 2 units high at the centre of the
        // visible area.
        if (this.z + 0.01F < c_2) {
            if (performScroll) {
                RectF pageRect = b.getPageSize(A).toRect();
                if (!v) {
                    RectF visibleRect = q();
                    pg.b(visibleRect, a(c(), null));
                    float left = pageRect.left;
                    float centerY = (visibleRect.bottom + visibleRect.top) / 2.0F;
                    pageRect = new RectF(left, centerY + 1.0F, pageRect.right, centerY - 1.0F);
                }
                a(pageRect, A, animate ? 400L : 0L);
            }
            return false;
        }
        int scaledWidth = (int) (u.get(A).width * this.z);
        int scaledHeight = (int) (u.get(A).height * this.z);
        int offsetX = B;
        int offsetY = C;
        int viewWidth = this.i;
        int targetX;
        // Each axis that fits is centred: a scaled width of 600 with i=1000 gives 200. An axis
        // that overflows keeps its current offset.
        if (scaledWidth <= viewWidth) {
            targetX = (viewWidth - scaledWidth) / 2;
        } else {
            targetX = offsetX;
        }
        int viewHeight = this.j;
        int targetY;
        if (scaledHeight <= viewHeight) {
            targetY = (viewHeight - scaledHeight) / 2;
        } else {
            targetY = offsetY;
        }
        if (offsetX == targetX && offsetY == targetY) {
            return true;
        }
        if (performScroll) {
            E.startScroll(offsetX, offsetY, targetX - offsetX, targetY - offsetY, animate ? 400 : 0);
            resize.getSavedStateRegistry(a_3);
        }
        return false;
    }

    @Override
    public abstract int c();
}
