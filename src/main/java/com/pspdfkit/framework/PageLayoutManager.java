/*
 * Abstract base for laying out, scrolling and zooming the pages of a DocumentView. Subclasses
 * supply page geometry, scrolling and zoom; this class maps page coordinates to view coordinates,
 * saves and restores a ViewState, and tracks when the view goes idle. A ViewState passed to
 * setViewState is queued as a pending action and applied only when runPendingActions runs; until
 * then viewState stays set and isIdle returns false. Size changes restart a 50 ms main-thread
 * timer, and onIdle is called once no restart happens within that window.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.utils.Size;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import shared.DelayedTask;
import shared.DocumentModel;
import shared.TaskAction;
import shared.TaskHandle;

public abstract class PageLayoutManager {
  /**
   * Debounce timer for onIdle; each scheduleIdleCheck subscribes to it again after disposing the
   * previous subscription.
   */
  private final DelayedTask debouncer =
      DelayedTask.timer(50L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
  /**
   * Kept as a single instance so every subscription runs the same onIdle callback.
   */
  private final TaskAction debounceAction = this::onIdle;
  protected final LayoutConfig scrollController;
  protected final int pageSpacing;
  protected final float minZoom;
  protected final float maxZoom;
  protected final float baseZoom;
  protected final DocumentView documentView;
  protected final DocumentModel document;
  protected ViewState viewState;
  protected int viewWidth;
  protected int viewHeight;
  /**
   * Last seen left and top of the document view; onSizeChanged diffs against them to get deltaX
   * and deltaY.
   */
  protected int lastScrollX = 0;
  protected int lastScrollY = 0;
  protected int deltaX = 0;
  protected int deltaY = 0;
  protected boolean scrollPending = false;
  /**
   * Handle of the running idle timer; while it is live and not disposed, isIdle returns false.
   */
  private TaskHandle pendingDisposable = null;
  private List<Runnable> pendingActions = new ArrayList<>();

  public PageLayoutManager(
      DocumentView documentView,
      int viewWidth,
      int viewHeight,
      float baseZoom,
      float minZoom,
      float maxZoom,
      int pageSpacing,
      LayoutConfig scrollController) {
    // The view must already hold a document; the assert checks this only when assertions are
    // enabled.
    assert documentView.getDocument() != null;
    this.documentView = documentView;
    this.document = documentView.getDocument();
    this.viewWidth = viewWidth;
    this.viewHeight = viewHeight;
    this.baseZoom = baseZoom;
    this.minZoom = minZoom;
    this.maxZoom = maxZoom;
    this.pageSpacing = pageSpacing;
    this.scrollController = scrollController;
  }

  public abstract void scrollToPageIndex(int pageIndex);

  public abstract int getCurrentPage();

  public abstract int getPageOffset(int pageIndex);

  /**
   * Reuses m after a reset, or allocates a new one when null. The matrix scales by pageOffset
   * divided by page height, flips y and shifts down by pageOffset. Example: offset 800 and height
   * 400 give ratio 2; page point (10, 0) maps to (20, 800) and (10, 400) maps to (20, 0).
   */
  public Matrix computePageMatrix(int pageIndex, Matrix m) {
    if (m != null) {
      m.reset();
    } else {
      m = new Matrix();
    }

    float pageOffset = (float) this.getPageOffset(pageIndex);
    float ratio = pageOffset / (float) this.document.getPageSize(pageIndex).height;
    m.setScale(ratio, -ratio);
    m.postTranslate(0.0F, pageOffset);
    return m;
  }

  public void renderPage(int pageIndex, int x, int y, float zoom, long delayMs) {
    // Always animates with a fixed 500 ms duration after the given delay.
    this.animateZoomTo(pageIndex, x, y, zoom, delayMs, 500L);
  }

  public float getBaseZoom() {
    return this.baseZoom;
  }

  public DocumentView getDocumentView() {
    return this.documentView;
  }

  public void onSizeChanged(int w, int h) {
    // Uses how far the view's left and top moved since the last call to shift the viewport, so the
    // same content stays in view after the resize.
    this.deltaX = this.documentView.getLeft() - this.lastScrollX;
    this.deltaY = this.documentView.getTop() - this.lastScrollY;
    this.lastScrollX = this.documentView.getLeft();
    this.lastScrollY = this.documentView.getTop();
    this.viewWidth = w;
    this.viewHeight = h;
    RectF viewRect = this.getViewportRect();
    viewRect.left += (float) this.deltaX;
    viewRect.top += (float) this.deltaY;
    // The shifted origin is kept, but the right and bottom edges come from the new width and
    // height.
    viewRect.right = viewRect.left + (float) this.viewWidth;
    viewRect.bottom = viewRect.top + (float) this.viewHeight;
    // A zero duration applies the jump at once instead of animating it.
    this.scrollToRect(viewRect, 0L);
    this.scrollPending = false;
    // Restarts the idle timer, so onIdle fires 50 ms after the last size change.
    this.scheduleIdleCheck();
  }

  public abstract int getScrollRangeX();

  public abstract int getScrollRangeY();

  protected abstract int getPageOffsetX(int pageIndex);

  protected abstract int getPageOffsetY(int pageIndex);

  protected abstract int getScrollOffset(int first, int second);

  public abstract boolean isPageVisible(int pageIndex, int margin);

  public abstract boolean isPagePartiallyVisible(int pageIndex, int margin);

  public abstract boolean isPageInView(int pageIndex, int margin);

  public abstract int getPageXOffset(int pageIndex, int offset);

  public abstract int getPageCount();

  public abstract boolean canScrollTo(float x, float y, float value);

  public abstract void setScrollEnabled(boolean enabled);

  public abstract boolean canZoomBy(float x, float y, float value);

  public abstract boolean isZooming();

  public abstract void scrollTo(int pageIndex, int x, int y);

  public abstract void zoomTo(int x, int y, int pageIndex, float zoom, long duration);

  public abstract void zoomToRectAnimated(RectF rect, int pageIndex, long duration, boolean animate);

  public abstract void zoomToRect(RectF rect, int pageIndex, long duration);

  public abstract void setZoom(float zoom);

  public abstract float getPageZoom(int pageIndex);

  public abstract boolean isScrolling();

  public float getMaxZoom() {
    return this.maxZoom;
  }

  public float getMinZoom() {
    return this.minZoom;
  }

  public abstract int getPageTop(int pageIndex);

  public abstract int getPageBottom(int pageIndex);

  public abstract int getPageLeft(int pageIndex);

  public int getViewHeight() {
    return this.viewHeight;
  }

  public int getViewWidth() {
    return this.viewWidth;
  }

  public abstract Size getPageSize(int pageIndex);

  public ViewState getViewState() {
    // While a state is still waiting to be restored, that saved state is returned, so saving
    // before restoration does not lose it.
    ViewState state = this.viewState;
    if (state == null) {
      RectF visibleRect = this.getVisibleRect();
      // Converts the viewport into the current page's coordinates through its page matrix before
      // it is stored.
      MatrixUtils.mapRect(visibleRect, this.computePageMatrix(this.getCurrentPage(), (Matrix) null));
      int currentPage = this.getCurrentPage();
      state = new ViewState(visibleRect, currentPage, this.getPageZoom(this.getCurrentPage()));
    }

    return state;
  }

  public abstract int getMaxScrollY();

  public abstract int getMaxScrollX();

  public abstract RectF toViewRect(RectF rect);

  /** Returns the viewport in the coordinates of the given page. */
  protected RectF getPageRect(int pageIndex) {
    RectF rect = new RectF();
    // Scroll position minus the page's left and top offsets gives the viewport origin relative to
    // that page, and the view size gives its extent.
    rect.left = this.documentView.getScrollX() - this.getPageLeft(pageIndex);
    rect.top = this.documentView.getScrollY() - this.getPageTop(pageIndex);
    rect.right = rect.left + this.viewWidth;
    rect.bottom = rect.top + this.viewHeight;
    return rect;
  }

  public RectF getVisibleRect() {
    return this.getPageRect(this.getCurrentPage());
  }

  public RectF getViewportRect() {
    return this.getVisibleRect();
  }

  public abstract void bindPage(PageLayout pageLayout);

  public abstract void bindPageAt(PageLayout pageLayout, int x, int y);

  public abstract int getVisiblePageCount();

  public abstract boolean isAnimating();

  public abstract void setInteractive(boolean interactive);

  protected abstract void animateZoomTo(
      int pageIndex, int x, int y, float zoom, long delayMs, long durationMs);

  public abstract void animatePage(int pageIndex, boolean animate);

  public abstract void onIdle();

  public boolean isIdle() {
    // Idle requires no scrolling, no animation, no live debounce timer, no queued actions and no
    // ViewState waiting to be restored.
    boolean pendingIdleCheck = this.pendingDisposable != null && !this.pendingDisposable.isDisposed();
    return !this.isScrolling()
        && !this.isAnimating()
        && !pendingIdleCheck
        && this.pendingActions.isEmpty()
        && this.viewState == null;
  }

  public boolean hasViewState() {
    return this.viewState != null;
  }

  public boolean isScrollPending() {
    return this.scrollPending;
  }

  /** Restarts the 50 ms timer after which {@link #onIdle()} is called. */
  protected void scheduleIdleCheck() {
    // Disposing first means only the most recent call's timer can reach onIdle.
    CommonUtils.disposeQuietly(this.pendingDisposable);
    this.pendingDisposable = this.debouncer.subscribe(this.debounceAction);
  }

  private void scrollToViewState(ViewState viewState) {
    PointF rectCenter = UiUtils.getRectCenter(viewState.visibleRect);
    Matrix inverse = new Matrix();
    // The inverse page matrix maps the saved center back into view space, reversing the mapping
    // done in getViewState.
    this.computePageMatrix(viewState.pageIndex, (Matrix) null).invert(inverse);
    MatrixUtils.mapPoint(rectCenter, inverse);
    // The view size divided by the saved zoom gives the area to show, e.g. 1000x800 at zoom 2
    // gives 500x400; the int cast truncates any fraction.
    int newWidth = (int) ((float) this.viewWidth / viewState.zoom);
    int newHeight = (int) ((float) this.viewHeight / viewState.zoom);
    float cX = rectCenter.x;
    float cY = rectCenter.y;
    RectF rect =
        new RectF(
            cX - (float) newWidth / 2.0F,
            cY - (float) newHeight / 2.0F,
            cX + (float) newWidth / 2.0F,
            cY + (float) newHeight / 2.0F);
    RectF viewRect = this.toViewRect(rect);
    this.zoomToRectInternal(viewRect, viewState.pageIndex, 0L);
    // Clears the state only if no newer setViewState replaced it while this action was queued, so
    // the newer one stays pending.
    if (this.viewState == viewState) {
      this.viewState = null;
      this.documentView.onViewStateRestored();
    }
  }

  public void setViewState(final ViewState viewState) {
    this.viewState = viewState;
    // The page is switched without animation at once, but the scroll and zoom wait for
    // runPendingActions.
    this.animatePage(viewState.pageIndex, false);
    this.addPendingAction(() -> this.scrollToViewState(viewState));
  }

  public void runPendingActions() {
    // Actions run in the order they were added, and the list is emptied only after all of them
    // have run.
    for (Runnable action : this.pendingActions) {
      action.run();
    }

    this.pendingActions.clear();
  }

  protected void addPendingAction(Runnable action) {
    this.pendingActions.add(action);
  }

  protected abstract void scrollToRect(RectF rect, long duration);

  protected abstract void zoomToRectInternal(RectF rect, int pageIndex, long duration);

  /**
   * Returns {@code newIndex}, or 0 if its sign differs from {@code currentIndex} or {@code currentIndex} is
   * smaller than {@code pageHeight * 32}.
   */
  public static int computeSnapIndex(float pageHeight, int currentIndex, int newIndex) {
    // Returns newIndex only when it has the same sign as currentIndex and currentIndex is at least
    // 32 page heights. With pageHeight 10 the limit is 320: current 500 and new 3 give 3, current
    // 100 gives 0, current -500 and new 3 give 0. Zero counts as its own sign, so current 0 and
    // new 5 give 0.
    boolean isPageChanged = Math.signum((float) currentIndex) != Math.signum((float) newIndex);
    boolean isPageVisible = Math.abs(currentIndex) < pageHeight * 32.0F;
    return !isPageChanged && !isPageVisible ? newIndex : 0;
  }

  public static class ViewState implements Parcelable {
    public final int pageIndex;
    public final float zoom;
    @NonNull public final RectF visibleRect;
    @NonNull
    public static final Creator<ViewState> CREATOR =
        new Creator<ViewState>() {
          @NonNull
          public PageLayoutManager.ViewState createFromParcel(@NonNull Parcel in) {
            return new PageLayoutManager.ViewState(in);
          }

          @NonNull
          public PageLayoutManager.ViewState[] newArray(int size) {
            return new PageLayoutManager.ViewState[size];
          }
        };

    public ViewState(@NonNull RectF visibleRect, int pageIndex, float zoom) {
      super();
      this.visibleRect = visibleRect;
      this.zoom = zoom;
      this.pageIndex = pageIndex;
    }

    @NonNull
    public String toString() {
      return ToStringHelper.newBuilder("ViewState{visibleRectCenter=")
          .append(new PointF(this.visibleRect.centerX(), this.visibleRect.centerY()))
          .append(", currentZoom=")
          .append(this.zoom)
          .append(", currentPageIndex=")
          .append(this.pageIndex)
          .append('}')
          .toString();
    }

    public int describeContents() {
      return 0;
    }

    public void writeToParcel(@NonNull Parcel dest, int flags) {
      // The field order here must match the Parcel constructor: rect, page index, then zoom.
      dest.writeParcelable(this.visibleRect, flags);
      dest.writeInt(this.pageIndex);
      dest.writeFloat(this.zoom);
    }

    public ViewState(@NonNull Parcel parcel) {
      super();
      this.visibleRect = (RectF) parcel.readParcelable(RectF.class.getClassLoader());
      this.pageIndex = parcel.readInt();
      this.zoom = parcel.readFloat();
    }
  }
}
