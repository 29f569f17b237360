/*
 * Lays out, scrolls and zooms document pages with one zoom factor shared by all pages, using a
 * fling scroller for movement and a zoom animator for zoom changes. Page views are measured and
 * positioned from their stored sizes times zoomScale. While the scroller runs, isAnimating copies
 * its offsets into scrollX and scrollY, updates the current page and re-lays out every child. Zoom
 * requests are posted to the document view, mapped from page to view coordinates and handed to the
 * animator as rectangles, and setZoom applies each new factor to all children. Subclasses supply
 * the content extents through computePageSizes and getContentHeight.
 */
package com.pspdfkit.framework;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.framework.views.utils.DocumentZoomAnimator;
import com.pspdfkit.framework.views.utils.FlingScroller;
import com.pspdfkit.utils.Size;

import shared.ViewRefresher;

public abstract class AbstractPageScroller extends ScaledPageLayout {
   protected FlingScroller scroller;
   protected DocumentZoomAnimator scrollAnimator;
   protected float zoomScale = 1.0F;
   protected int currentPageIndex = 0;
   protected int previousPageIndex = 0;
   protected int scrollX;
   protected int scrollY;
   protected float scrollLimitX;
   protected float scrollLimitY;
   protected float baseScrollLimitX;
   protected float baseScrollLimitY;
   protected float pivotX;
   protected float pivotY;
   /**
    * Set when setZoom goes below base zoom; cleared by setInteractiveWhereNeeded(true), or by
    * setZoom at or above base when no scroll is pending. isScrolling reports it.
    */
   protected boolean isZoomAnimating = false;
   protected boolean snapping;

   public AbstractPageScroller(
      DocumentView view,
      int viewWidth,
      int viewHeight,
      float initialZoom,
      float minZoom,
      float maxZoom,
      int initialPage,
      boolean enabled,
      LayoutConfig config
   ) {
      super(view, viewWidth, viewHeight, initialZoom, minZoom, maxZoom, initialPage, enabled, config);
      this.scrollAnimator = new DocumentZoomAnimator(view, this);
      this.scroller = new FlingScroller(view.getContext());
      this.zoomScale = initialZoom;
      this.currentPageIndex = initialPage;
      if (this.currentPageIndex == -1) {
         this.currentPageIndex = 0;
      }
   }

   /**
    * Runs the text-block check of isPageVisible at the pivot point, which may start a zoom onto
    * that block; its result is dropped.
    */
   private void scrollToPivot() {
      this.isPageVisible((int)this.pivotX, (int)this.pivotY);
   }

   @Override
   public Size getPageSize(int pageIndex) {
      return (Size)this.pageSizes.get(pageIndex);
   }

   @Override
   public int getPageOffset(int pageIndex) {
      // Scaled page height, used as the height by bindPage and bindPageAt: a page 800 high at zoom
      // 1.5 gives 1200.
      return (int)((float)((Size)this.pageSizes.get(pageIndex)).height * this.zoomScale);
   }

   @Override
   public int getMaxScrollX() {
      return -this.scrollX;
   }

   @Override
   public int getMaxScrollY() {
      // Negated content extent from computePageSizes plus the view width: an extent of 3000 and a
      // width of 1000 give -2000.
      return -this.computePageSizes() + this.viewWidth;
   }

   @Override
   public int getCurrentPage() {
      return this.currentPageIndex;
   }

   @Override
   public float getPageZoom(int pageIndex) {
      return this.zoomScale;
   }

   @Override
   public void renderPage(int pixelX, int pixelY, int pageIndex, float zoom, long length) {
      this.animateZoomTo(pixelX, pixelY, pageIndex, zoom, length, 0L);
   }

   protected abstract int computePageSizes();

   protected abstract int getContentHeight();

   @Override
   public void scrollToPageIndex(int index) {
      // A jump of up to two pages, such as 3 to 5, passes true to animatePage; a jump from 3 to 6
      // passes false.
      int linearOffset = Math.abs(index - this.currentPageIndex);
      this.animatePage(index, linearOffset <= 2);
   }

   public int getScaledPageWidth(int pageIndex) {
      return (int)((float)((Size)this.pageSizes.get(pageIndex)).width * this.zoomScale);
   }

   @Override
   public int getScrollRangeX() {
      return -this.scrollY;
   }

   @Override
   public int getScrollRangeY() {
      // A content height of 5000 in a view 1000 high gives -4000.
      return -this.getContentHeight() + this.viewHeight;
   }

   @Override
   public RectF getViewportRect() {
      // Viewport in content coordinates: the view's own scroll minus scrollX/scrollY, sized like
      // the view; a view scroll of 0 with scrollX -300 puts the left edge at 300.
      RectF rect = new RectF();
      rect.left = (float)(this.documentView.getScrollX() - this.scrollX);
      rect.top = (float)(this.documentView.getScrollY() - this.scrollY);
      rect.right = rect.left + (float)this.viewWidth;
      rect.bottom = rect.top + (float)this.viewHeight;
      return rect;
   }

   @Override
   public boolean isScrolling() {
      return this.isZoomAnimating;
   }

   @Override
   public boolean isAnimating() {
      // Called per frame; returns true only while the fling scroller still yields offsets, after
      // syncing them and re-laying out the children, and false once it has finished.
      this.documentView.updateScrollState();
      if (this.scroller.computeScrollOffset()) {
         // Offsets are clamped unless a zoom animation is running and either the zoom is below
         // base or no scroll is pending; in that case the raw scroller position is used, so a
         // zoom-out can move beyond the clamp bounds.
         if (!this.isZoomAnimating || !(this.zoomScale < this.baseZoom) && this.scrollPending) {
            this.scrollX = CommonUtils.clamp(this.scroller.getCurrX(), this.computePageSizes(), this.getPageCount());
            this.scrollY = CommonUtils.clamp(this.scroller.getCurrY(), this.getContentHeight(), this.getVisiblePageCount());
         } else {
            this.scrollX = this.scroller.getCurrX();
            this.scrollY = this.scroller.getCurrY();
         }

         // Page under the view origin; it becomes current only at or above base zoom, so scrolling
         // while zoomed out leaves both the current page and the view's page unchanged.
         int pageIndex = this.getPageXOffset(0, 0);
         if (pageIndex != this.currentPageIndex && this.zoomScale >= this.baseZoom) {
            this.documentView.setCurrentPage(pageIndex);
            this.currentPageIndex = pageIndex;
         }

         int childCount = this.documentView.getChildCount();

         for (int i = 0; i < childCount; i++) {
            PageLayout child = (PageLayout)this.documentView.getChildAt(i);
            if (child.isLayoutRequested()) {
               // 1073741824 is View.MeasureSpec.EXACTLY
               this.bindPageAt(child, 1073741824, 1073741824);
            }

            this.bindPage(child);
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public void onIdle() {
      this.setScrollEnabled(true);
   }

   @Override
   public boolean isZooming() {
      // Stops any fling at once, clears snapping and marks a scroll as pending before reporting
      // true.
      this.snapping = false;
      this.scrollPending = true;
      this.scroller.forceFinished(true);
      return true;
   }

   @Override
   public boolean isPageVisible(int x, int y) {
      // Looks up the page under the point moved back by half the view size: a 1000x2000 view and
      // point (600,1100) look up (100,100). Only at exactly base zoom is that page asked for a
      // text block, which is then zoomed to fill the view width over 400 ms.
      int halfWidth = this.viewWidth / 2;
      int halfHeight = this.viewHeight / 2;
      PageLayout layout = this.documentView.getPageLayout(this.getPageXOffset(x - halfWidth, y - halfHeight));
      if (layout != null) {
         int pageIndex = layout.getState().getPageIndex();
         if (this.zoomScale == this.baseZoom) {
            RectF textBlock = layout.getPageTextBlock(x + this.documentView.getScrollX() - this.getPageLeft(pageIndex), y + this.documentView.getScrollY() - this.getPageTop(pageIndex));
            if (textBlock != null) {
               this.zoomToRect2(textBlock, pageIndex, 400L);
               return true;
            }
         }
      }

      return false;
   }

   @Override
   public void bindPage(PageLayout pageLayout) {
      int pageIndex = pageLayout.getState().getPageIndex();
      int left = this.getPageLeft(pageIndex);
      int top = this.getPageTop(pageIndex);
      // isAnimating and setZoom call bindPageAt before this, since a view is measured before it is
      // laid out.
      pageLayout.layout(left, top, left + this.getScaledPageWidth(pageIndex), top + this.getPageOffset(pageIndex));
   }

   @Override
   public void bindPageAt(PageLayout pageLayout, int widthMode, int heightMode) {
      int pageIndex = pageLayout.getState().getPageIndex();
      int width = this.getScaledPageWidth(pageIndex);
      int height = this.getPageOffset(pageIndex);
      int widthSpec = View.MeasureSpec.makeMeasureSpec(width, widthMode);
      int heightSpec = View.MeasureSpec.makeMeasureSpec(height, heightMode);
      pageLayout.measure(widthSpec, heightSpec);
   }

   protected void zoomToRect2(RectF pageRect, int pageIndex, long animationLength) {
      // Target zoom makes the rectangle's width fill the view: a view 1000 wide at zoom 1 and a
      // rect 250 wide give 4.
      float targetZoom = (float)this.viewWidth * this.zoomScale / pageRect.width();
      int offsetX = this.getPageLeft(pageIndex) - this.documentView.getScrollX();
      // Each focus coordinate comes from intersectAxis of the rectangle, shifted into view
      // coordinates, with the view's span on that axis.
      int focusX = DocumentZoomAnimator.intersectAxis((int)pageRect.left + offsetX, (int)pageRect.right + offsetX, 0, this.viewWidth);
      int offsetY = this.getPageTop(pageIndex) - this.documentView.getScrollY();
      int focusY = DocumentZoomAnimator.intersectAxis((int)pageRect.top + offsetY, (int)pageRect.bottom + offsetY, 0, this.viewHeight);
      this.scrollAnimator.startAnimation(focusX, focusY, this.zoomScale, targetZoom, animationLength);
   }

   @Override
   public void setZoom(float zoom) {
      this.zoomScale = zoom;
      // Values within 0.1 of base zoom snap to it and restore the base scroll limits: 1.05 with
      // base 1.0 becomes 1.0.
      if (Math.abs(this.zoomScale - this.baseZoom) < 0.1) {
         this.zoomScale = this.baseZoom;
         this.scrollLimitX = this.baseScrollLimitX;
         this.scrollLimitY = this.baseScrollLimitY;
      }

      int childCount = this.documentView.getChildCount();

      // Every child is re-measured, re-positioned and redrawn at the new scale, not only those
      // requesting layout.
      for (int i = 0; i < childCount; i++) {
         PageLayout child = (PageLayout)this.documentView.getChildAt(i);
         this.bindPageAt(child, 1073741824, 1073741824);
         this.bindPage(child);
         ViewRefresher.invalidateView(child);
      }

      // Below base zoom, a pivot check is posted 50 ms later and the zoom counts as animating; at
      // or above base, the flag is cleared only when no scroll is pending.
      if (this.zoomScale < this.baseZoom) {
         this.documentView.postDelayed(() -> this.scrollToPivot(), 50L);
         this.isZoomAnimating = true;
      } else if (!this.scrollPending) {
         this.isZoomAnimating = false;
      }
   }

   private void scrollToPointAnimated(int pixelX, int pixelY, int pageIndex, float zoom, long length) {
      // Maps the page point to view coordinates, then centres on it a rectangle of the view size
      // divided by the zoom ratio: a 1000x800 view going from zoom 1 to 2 gives 500x400, which
      // zoomToRectInternal animates to fill the view.
      PointF point = new PointF((float)pixelX, (float)pixelY);
      MatrixUtils.mapPoint(point, this.computePageMatrix(pageIndex, null));
      float relativeZoom = zoom / this.zoomScale;
      int width = (int)((float)this.viewWidth / relativeZoom);
      int height = (int)((float)this.viewHeight / relativeZoom);
      RectF rect = new RectF(point.x - (float)(width / 2), point.y - (float)(height / 2), point.x + (float)(width / 2), point.y + (float)(height / 2));
      this.zoomToRectInternal(rect, pageIndex, length);
   }

   @Override
   protected void zoomToRectInternal(RectF rect, int pageIndex, long animationLength) {
      // A zero-width rectangle starts no animation; otherwise the rectangle is shifted by the page
      // origin in place, so the caller's object changes.
      if (!(rect.width() == 0.0F)) {
         int pageLeft = this.getPageLeft(pageIndex);
         int pageTop = this.getPageTop(pageIndex);
         RectF viewRect = new RectF(0.0F, 0.0F, (float)this.viewWidth, (float)this.viewHeight);
         rect.left += (float)pageLeft;
         rect.right += (float)pageLeft;
         rect.top += (float)pageTop;
         rect.bottom += (float)pageTop;
         this.scrollAnimator.startRectAnimation(viewRect, rect, this.zoomScale, animationLength);
      }
   }

   @Override
   public void zoomTo(int pixelX, int pixelY, int pageIndex, float zoomScale, long length) {
      // The factor is relative: 2 at a current zoom of 1.5 targets 3.
      this.animateZoomTo(pixelX, pixelY, pageIndex, zoomScale * this.zoomScale, length, 0L);
   }

   @Override
   protected void animateZoomTo(int pixelX, int pixelY, int pageIndex, float zoomScale, long length, long delay) {
      // Every animated zoom goes through the view's message queue, so it starts after delay ms and
      // reads the zoom state of that moment.
      this.documentView.postDelayed(() -> this.scrollToPointAnimated(pixelX, pixelY, pageIndex, zoomScale, length), delay);
   }

   @Override
   public void zoomToRect(RectF rect, int pageIndex, long animationLength) {
      RectF mappedRect = new RectF();
      // Maps into a new rectangle, leaving the caller's one unchanged, unlike zoomToRectInternal
      // and scrollToRect.
      MatrixUtils.mapRect(rect, mappedRect, this.computePageMatrix(pageIndex, null));
      this.zoomToRectInternal(mappedRect, pageIndex, animationLength);
   }

   @Override
   protected void scrollToRect(RectF rect, long animationLength) {
      if (!(rect.width() == 0.0F)) {
         int offsetX = this.scrollX;
         int offsetY = this.scrollY;
         RectF viewRect = new RectF(0.0F, 0.0F, (float)this.viewWidth, (float)this.viewHeight);
         rect.left += (float)offsetX;
         rect.right += (float)offsetX;
         rect.top += (float)offsetY;
         rect.bottom += (float)offsetY;
         this.scrollAnimator.startRectAnimation(viewRect, rect, this.zoomScale, animationLength);
      }
   }

   @Override
   public void scrollTo(int pixelX, int pixelY, int length) {
      int startX = this.scrollX;
      int startY = this.scrollY;
      int negatedX = -pixelX;
      int halfWidth = this.viewWidth / 2;
      int negatedY = -pixelY;
      int halfHeight = this.viewHeight / 2;
      // Scrolls to the negated target plus half the view size: pixelX 600 with view width 1000
      // targets -100.
      this.scroller.startScroll(startX, startY, negatedX + halfWidth - startX, negatedY + halfHeight - startY, length);
      ViewRefresher.invalidateView(this.documentView);
   }

   @Override
   public void zoomToRectAnimated(RectF pageRect, int pageIndex, long animationLength, boolean forceScroll) {
      // Maps the page rectangle into view coordinates and shifts it by the offset between its page
      // and the current page, so it can be tested against the visible rect.
      RectF mappedRect = new RectF(pageRect);
      MatrixUtils.mapRect(mappedRect, this.computePageMatrix(pageIndex, null));
      RectF visibleRect = this.getVisibleRect();
      int pageLeft = this.getPageLeft(pageIndex);
      int currentPageLeft = this.getPageLeft(this.currentPageIndex);
      int pageTop = this.getPageTop(pageIndex);
      int currentPageTop = this.getPageTop(this.currentPageIndex);
      mappedRect.left = mappedRect.left + (float)(pageLeft - currentPageLeft);
      mappedRect.right = mappedRect.right + (float)(pageLeft - currentPageLeft);
      mappedRect.top = mappedRect.top + (float)(pageTop - currentPageTop);
      mappedRect.bottom = mappedRect.bottom + (float)(pageTop - currentPageTop);
      if (forceScroll || !visibleRect.contains(mappedRect)) {
         float zoomBefore = visibleRect.width() / mappedRect.width();
         float heightRatio = visibleRect.height() / mappedRect.height();
         // Zoom that fits both axes, never above the current zoom, then clamped between the larger
         // of min and base zoom and max zoom: a visible 1000x800 and a rect of 2000x400 at zoom 1
         // give min(0.5, 2) = 0.5.
         float requestedZoom = this.zoomScale * Math.min(zoomBefore, heightRatio);
         requestedZoom = Math.min(this.zoomScale, requestedZoom);
         requestedZoom = CommonUtils.clamp(requestedZoom, Math.max(this.getMinZoom(), this.getBaseZoom()), this.getMaxZoom());
         // The centre comes from the unmapped page rectangle because scrollToPointAnimated maps it
         // itself; the start waits 100 ms.
         this.animateZoomTo((int)pageRect.centerX(), (int)pageRect.centerY(), pageIndex, requestedZoom, animationLength, 100L);
      }
   }

   @Override
   public void setInteractiveWhereNeeded(boolean interactive) {
      // Only true has an effect: it ends the zoom-animation state, clears the pending scroll and
      // schedules an idle check.
      if (interactive) {
         this.isZoomAnimating = false;
         this.scrollPending = false;
         this.scheduleIdleCheck();
      }
   }
}
