/*
 * Renders a zoomed page as a grid of bitmap tiles, each half the display's width and height, and
 * draws them scaled to the live zoom. The page view drives updateTiles, which decides whether
 * tiles are wanted. It then either patches the current set as the visible rect moves, or calls
 * scheduleTileRender to rebuild the grid on the tile executor and hand the new list to
 * setCurrentTiles on the main thread. Each Tile owns a pooled bitmap and renders its page region
 * after a 100 ms delay; TileRenderSuccessHandler marks it rendered. While a new set renders, the
 * last fully rendered set stays in previousTiles and drawTiles shows it instead.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.framework.views.page.PageView;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleDelayWithObservable;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import o.MediaSessionCompat$Token;
import o.findCreatorBinding;
import o.findDeserializationContentConverter;
import o.findDeserializationType;
import o.findKeyDeserializer;
import o.findKeySerializer;
import o.findPropertyDefaultValue;
import o.getInterfaces;
import o.resize;

public final class PageTileSubview extends PageView.PageViewComponent implements PdfTransformable {
    private findDeserializationType renderSubscription;

    private final Paint tilePaint = new Paint();
    private final Rect visibleRect = new Rect();
    private float currentScale = 0;
    private float previousScale = 0;
    /**
     * Pool of grid rects; createTiles returns the previous grid's rects here before acquiring new
     * ones.
     */
    private ObjectPool<Rect> rectPool = new ObjectPool<Rect>(Rect::new, 500);
    private final PriorityScheduler tileExecutor = GlobalServices.getSchedulerProvider().createScheduler("tile-coordinator", 1);
    private final List<Tile> currentTiles = new ArrayList<>(9);
    private final List<Tile> previousTiles = new ArrayList<>(9);
    private final List<Rect> tileRects = new ArrayList<>(9 * 2);
    /**
     * Tiles built by createTiles but not yet delivered to setCurrentTiles. They are kept so that a
     * disposed or replaced render can still release their bitmaps; every access holds this
     * object's monitor.
     */
    private List<Tile> pendingTiles;
    private final int tileWidth;
    private final int tileHeight;
    private boolean highQualityEnabled;

    /**
     * Tiles are half the display in each dimension, e.g. 1080 x 1920 gives 540 x 960, and the
     * shared bitmap pool is given that size so acquired bitmaps fit a tile.
     */
    public PageTileSubview(PageView pageView, DisplayMetrics displayMetrics) {
        super(pageView);

        visibleRect.set(pageView.getLocalVisibleRect());
        tileWidth = displayMetrics.widthPixels / 2;
        tileHeight = displayMetrics.heightPixels / 2;
        GlobalServices.getBitmapPool().setBitmapSize(tileWidth, tileHeight);
    }

    protected final void finalize() throws Throwable {
        tileExecutor.shutdown();
        super.finalize();
    }

    @Override
    public final void recycle() {
        super.recycle();
        CommonUtils.disposeQuietly(this.renderSubscription);
        this.renderSubscription = null;
        this.releasePendingTiles();
        this.cancelCurrentTiles();
    }

    private synchronized void releasePendingTiles() {
        if (this.pendingTiles != null) {
            for (Tile tile : this.pendingTiles) {
                tile.release();
            }
            this.pendingTiles = null;
        }
    }

    /**
     * Resets currentScale to 0 so the next updateTiles does not count a scale change and instead
     * rebuilds from an empty set; the page view is only refreshed when tiles were actually
     * removed.
     */
    private void cancelCurrentTiles() {
        this.clearPreviousTiles();
        boolean hadTiles = !this.currentTiles.isEmpty();

        for (Tile tile : this.currentTiles) {
            tile.release();
        }

        this.currentTiles.clear();
        this.currentScale = 0.0F;
        if (hadTiles) {
            resize.getSavedStateRegistry(this.pageView);
        }

    }

    private void scheduleTileRender() {
        if (this.pageModel == null) {
            return;
        }

        // A fully rendered set is kept as previousTiles so drawTiles can show it, scaled, until
        // the new set finishes; a partly rendered set is released instead.
        if (this.areTilesReady()) {
            this.clearPreviousTiles();
            this.previousTiles.addAll(this.currentTiles);
            this.previousScale = this.currentScale;
        } else {
            for (Tile tile : this.currentTiles) {
                tile.release();
            }
        }

        this.currentTiles.clear();
        // The new scale is stored before tiles are built, so Tile.render sizes the page from it.
        this.currentScale = this.pageModel.getZoomScale();

        // Disposing drops an earlier list not yet delivered, and releasePendingTiles frees that
        // list's bitmaps.
        CommonUtils.disposeQuietly(this.renderSubscription);
        this.releasePendingTiles();

        // Captured once so the tiles built later use the state from scheduling time.
        PageLayout.State state = this.pageModel;

        // The Single around createTiles is subscribed on a worker from tileExecutor via
        // SingleSubscribeOn, and SingleObserveOn hands the list to setCurrentTiles on the Android
        // main thread.
        findCreatorBinding<List<Tile>> tilesSingle = findCreatorBinding.read(() -> this.createTiles(state));
        findDeserializationContentConverter tileScheduler = this.tileExecutor.createWorker2(5);
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(tileScheduler, "scheduler is null");
        findCreatorBinding<List<Tile>> subscribedSingle = new SingleSubscribeOn<>(tilesSingle, tileScheduler);
        // Apply the global assembly hook, if one is installed.
        findKeyDeserializer assemblyHook = MediaSessionCompat$Token.access$100;
        findCreatorBinding<List<Tile>> hookedSubscribedSingle = assemblyHook != null
                ? (findCreatorBinding<List<Tile>>) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, subscribedSingle)
                : subscribedSingle;
        findDeserializationContentConverter mainScheduler = AndroidSchedulers.mainThread();
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(mainScheduler, "scheduler is null");
        findCreatorBinding<List<Tile>> observedSingle = new SingleObserveOn<>(hookedSubscribedSingle, mainScheduler);
        findKeyDeserializer observeAssemblyHook = MediaSessionCompat$Token.access$100;
        findCreatorBinding<List<Tile>> hookedObservedSingle = observeAssemblyHook != null
                ? (findCreatorBinding<List<Tile>>) MediaSessionCompat$Token.IconCompatParcelizer(observeAssemblyHook, observedSingle)
                : observedSingle;
        this.renderSubscription = hookedObservedSingle
                .RemoteActionCompatParcelizer(this::setCurrentTiles, Functions.AudioAttributesCompatParcelizer);
    }

    /**
     * Also resets previousScale to 0, which drawTiles reads as having no previous set to draw.
     */
    private void clearPreviousTiles() {
        for (Tile tile : this.previousTiles) {
            tile.release();
        }

        this.previousTiles.clear();
        this.previousScale = 0.0F;
    }

    public final void refreshTiles() {
        if (this.pageView.isPageVisible()) {
            this.visibleRect.set(this.pageView.getLocalVisibleRect());
            this.scheduleTileRender();
        }
    }

    /**
     * Tiles are wanted on a visible page when zoom exceeds 1.1, or exceeds 0.9 while not zooming:
     * at 1.0 they appear only once a zoom gesture ends, at 1.5 always. redraw only matters when
     * the scale differs from the one the tiles were built for.
     */
    public final void updateTiles(boolean redraw) {
        if (this.pageModel == null) {
            throw new IllegalStateException("Trying to update the TileSubview while the State is not initialized, meaning that the view was never bound to the page, or already recycled.");
        } else {
            boolean visible = this.pageView.getParentView().isPageVisibleToUser();
            this.visibleRect.set(this.pageView.getLocalVisibleRect());
            boolean shouldDisplayTiles = this.pageModel.getZoomScale() > 0.9F;
            boolean shouldDrawTiles = this.pageModel.getZoomScale() > 1.1F;
            boolean isZooming = this.pageView.getParentView().getParentView().isZooming();
            // A currentScale of 0 means no set has been built since the last reset, so that case
            // is not counted as a change.
            boolean scaleChanged = this.currentScale != this.pageModel.getZoomScale() && this.currentScale != 0.0F;
            if (visible && (shouldDrawTiles || shouldDisplayTiles && !isZooming)) {
                if (scaleChanged) {
                    if (redraw) {
                        this.scheduleTileRender();
                    }

                } else if (null != this.pageModel) {
                    if (this.currentTiles.isEmpty()) {
                        this.scheduleTileRender();
                    } else {
                        // At an unchanged scale the existing tiles are kept and the set is patched
                        // to the moved visible rect instead of being rebuilt.
                        this.currentScale = this.pageModel.getZoomScale();
                        boolean shouldRefreshCanvas = false;
                        List<Rect> present = new ArrayList<>();
                        Iterator iterator = this.currentTiles.iterator();

                        while (iterator.hasNext()) {
                            Tile tile = (Tile) iterator.next();
                            if (!Rect.intersects(tile.bounds, this.visibleRect)) {
                                tile.release();
                                iterator.remove();
                                shouldRefreshCanvas = true;
                            } else {
                                present.add(tile.bounds);
                            }
                        }

                        // createTiles rewrites tileRects on the tile executor under this same
                        // monitor, so the grid is read under the lock.
                        synchronized (this) {
                            for (Rect rect : this.tileRects) {
                                // present.contains uses Rect.equals, which compares coordinates,
                                // so a grid rect matches the tile built from it even though each
                                // Tile holds its own copy.
                                if (Rect.intersects(rect, this.visibleRect) && !present.contains(rect)) {
                                    Tile tile = new Tile(this.pageModel, rect);
                                    this.currentTiles.add(tile);
                                    tile.render();
                                }
                            }
                        }

                        if (shouldRefreshCanvas) {
                            resize.getSavedStateRegistry(this.pageView);
                        }
                    }
                }
            } else {
                // A visible page keeps its tiles unless zooming; hidden pages always drop them.
                if (visible && !isZooming) {
                    return;
                }
                this.cancelCurrentTiles();
            }
        }
    }

    /**
     * Returns true when a tile set was drawn, even if none of its tiles has rendered yet, and
     * false when the page is hidden or has no tiles.
     */
    public final boolean drawTiles(Canvas canvas) {
        if (this.pageModel == null) {
            throw new IllegalStateException("Trying to draw the TileSubview while the State is not initialized, meaning that the view was never bound to the page, or already recycled.");
        } else {
            if (this.pageView.isPageVisible()) {
                float scaleFactor;
                // The previous set takes priority while it exists; tiles made at 2.0 and drawn at
                // zoom 3.0 get scaleFactor 1.5 and are stretched until the new set is ready.
                if (!this.previousTiles.isEmpty() && this.previousScale != 0.0F) {
                    scaleFactor = this.pageModel.getZoomScale() / this.previousScale;
                    canvas.save();
                    canvas.scale(scaleFactor, scaleFactor);

                    for (Tile tile : this.previousTiles) {
                        if (tile.rendered) {
                            canvas.drawBitmap(tile.bitmap, (float) tile.bounds.left, (float) tile.bounds.top, this.tilePaint);
                        }
                    }

                    canvas.restore();
                    return true;
                }

                if (!this.currentTiles.isEmpty() && this.currentScale != 0.0F) {
                    scaleFactor = this.pageModel.getZoomScale() / this.currentScale;
                    canvas.save();
                    canvas.scale(scaleFactor, scaleFactor);

                    for (Tile tile : this.currentTiles) {
                        if (tile.rendered) {
                            canvas.drawBitmap(tile.bitmap, (float) tile.bounds.left, (float) tile.bounds.top, this.tilePaint);
                        }
                    }

                    canvas.restore();
                    return true;
                }
            }

            return false;
        }

    }

    public final void setHighQualityEnabled(boolean highQualityEnabled) {
        this.highQualityEnabled = highQualityEnabled;
    }

    /**
     * Only clears pendingTiles if it still holds this list; a newer list from a later createTiles
     * stays pending.
     */
    private void setCurrentTiles(List<Tile> tiles) throws Exception {
        synchronized (this) {
            if (this.pendingTiles == tiles) {
                this.pendingTiles = null;
            }
        }
        this.currentTiles.clear();
        this.currentTiles.addAll(tiles);
    }

    /**
     * False for an empty set, so a page with no tiles never counts as ready.
     */
    public final boolean areTilesReady() {
        if (this.currentTiles.isEmpty()) {
            return false;
        } else {
            for (Tile tile : this.currentTiles) {
                if (!tile.rendered) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Runs on the tile executor and is synchronized because tileRects and pendingTiles are also
     * used on the main thread. The grid comes from the live pageModel, but each Tile gets the
     * state passed in.
     */
    private synchronized List<Tile> createTiles(PageLayout.State state) throws Exception {
        List<Tile> tiles = new ArrayList<>(9);
        PageLayout.State model = this.pageModel;

        if (model != null) {
            rectPool.releaseAll(this.tileRects);
            this.tileRects.clear();
            // Move the grid origin before the page start so that the grid covers the whole page.
            int xOffset = this.visibleRect.left - this.tileWidth / 2;
            int yOffset = this.visibleRect.top - this.tileHeight / 2;
            // Shifts a positive offset left by whole tiles into [-tileWidth, 0): with tileWidth
            // 540 and visibleRect.left 1000, 730 becomes 730 - 2 * 540 = -350.
            if (xOffset > 0) {
                xOffset -= (int) ((float) (xOffset / this.tileWidth) + 1.0F) * this.tileWidth;
            }

            if (yOffset > 0) {
                yOffset -= (int) ((float) (yOffset / this.tileHeight) + 1.0F) * this.tileHeight;
            }

            float scale = model.getZoomScale();
            int scaledPageWidth = ((int) ((float) model.getPageSize().width * scale));
            int scaledPageHeight = ((int) ((float) model.getPageSize().height * scale));
            // One column more than this quotient is built, so the grid reaches past the page edge:
            // offset -350 and a 1224 px scaled page give (350 + 1224) / 540 = 2, hence three
            // columns spanning -350 to 1270.
            int xTiles = (Math.abs(xOffset) + scaledPageWidth) / this.tileWidth;
            int yTiles = (Math.abs(yOffset) + scaledPageHeight) / this.tileHeight;

            for (int x = 0; x < xTiles + 1; ++x) {
                for (int y = 0; y < yTiles + 1; ++y) {
                    int left = this.tileWidth * x + xOffset;
                    int top = this.tileHeight * y + yOffset;
                    // Rects come from the pool and go back at the next createTiles, which is why
                    // each Tile copies its rect.
                    Rect rect = rectPool.acquire();
                    rect.set(left, top, left + this.tileWidth, top + this.tileHeight);
                    this.tileRects.add(rect);
                }
            }
        }

        Iterator iter = this.tileRects.iterator();

        while (iter.hasNext()) {
            Rect tileRect = (Rect) iter.next();
            if (Rect.intersects(tileRect, this.visibleRect)) {
                tiles.add(new Tile(state, tileRect));
            }
        }

        iter = tiles.iterator();

        while (iter.hasNext()) {
            Tile tileSubview = (Tile) iter.next();
            tileSubview.render();
        }

        this.releasePendingTiles();
        this.pendingTiles = tiles;
        return tiles;
    }

    /**
     * One grid cell: it owns a pooled bitmap from construction until release and renders into it
     * the page region under its bounds.
     */
    class Tile {
        private final PageLayout.State pageState;
        final Rect bounds;
        boolean rendered = false;
        private final RegionRenderRequest.RenderOptionsBuilder renderRequest;
        Bitmap bitmap;
        private findDeserializationType renderDisposable;
        private final findKeySerializer<Bitmap> successHandler;
        private final findKeySerializer<Throwable> errorHandler;

        Tile(PageLayout.State state, Rect tileRect) {
            CommonUtils.requireNotNull(state, "state was null");
            this.pageState = state;
            this.bounds = new Rect(tileRect);
            this.bitmap = GlobalServices.getBitmapPool().acquireBitmap();
            this.errorHandler = new TileRenderErrorHandler(tileRect);
            this.successHandler = new TileRenderSuccessHandler(PageTileSubview.this, this);
            // Negative offsets shift the page so the region at the tile's top-left lands at the
            // bitmap's origin.
            this.renderRequest = new RegionRenderRequest.RenderOptionsBuilder(state.getDocument(), state.getPageIndex()).renderConfiguration(state.getRenderConfiguration()).bitmap(this.bitmap).bitmapWidth(this.bitmap.getWidth()).bitmapHeight(this.bitmap.getHeight()).offsetX(-tileRect.left).offsetY(-tileRect.top);
        }

        void render() {
            // Cancels any earlier render and clears rendered, so drawTiles skips the tile until
            // the success handler fires.
            CommonUtils.disposeQuietly(this.renderDisposable);
            this.renderDisposable = null;
            this.rendered = false;

            int scaledWidth = (int) ((float) this.pageState.getPageSize().width * currentScale);
            int scaledHeight = (int) ((float) this.pageState.getPageSize().height * currentScale);
            // When the visible area, enlarged by 1.2, exceeds the scaled page in either dimension,
            // quality 3 is used instead of 10; a visible width of 1080 gives 1296, above a 1224 px
            // page, so 3.
            boolean panning = (float) visibleRect.width() * 1.2F > (float) scaledWidth || (float) visibleRect.height() * 1.2F > (float) scaledHeight;
            int innerQuality = panning ? 3 : 10;

            findCreatorBinding<Bitmap> single = PageRenderer.renderPageRegion2(this.renderRequest.quality(innerQuality).pageWidth(scaledWidth).pageHeight(scaledHeight).renderOptions(this.pageState.getRenderOptions()).renderExtras(this.pageState.getRenderExtras()).highQuality(PageTileSubview.this.highQualityEnabled).build());
            // Start the render only after a short delay.
            Observable<Long> delayTimer = Observable.timer(100L, TimeUnit.MILLISECONDS, getInterfaces.AudioAttributesCompatParcelizer());
            findPropertyDefaultValue.AudioAttributesCompatParcelizer(delayTimer, "other is null");
            // SingleDelayWithObservable subscribes to the render only after the 100 ms timer
            // fires, so a render() or release() within that window disposes it before rendering
            // begins.
            findCreatorBinding<Bitmap> delayedSingle = new SingleDelayWithObservable<>(single, delayTimer);
            findKeyDeserializer delayAssemblyHook = MediaSessionCompat$Token.access$100;
            findCreatorBinding<Bitmap> hookedDelayedSingle = delayAssemblyHook != null
                    ? (findCreatorBinding<Bitmap>) MediaSessionCompat$Token.IconCompatParcelizer(delayAssemblyHook, delayedSingle)
                    : delayedSingle;
            findDeserializationContentConverter mainScheduler = AndroidSchedulers.mainThread();
            findPropertyDefaultValue.AudioAttributesCompatParcelizer(mainScheduler, "scheduler is null");
            findCreatorBinding<Bitmap> observedSingle = new SingleObserveOn<>(hookedDelayedSingle, mainScheduler);
            findKeyDeserializer observeAssemblyHook = MediaSessionCompat$Token.access$100;
            findCreatorBinding<Bitmap> hookedObservedSingle = observeAssemblyHook != null
                    ? (findCreatorBinding<Bitmap>) MediaSessionCompat$Token.IconCompatParcelizer(observeAssemblyHook, observedSingle)
                    : observedSingle;
            renderDisposable = hookedObservedSingle.RemoteActionCompatParcelizer(this.successHandler, this.errorHandler);
        }

        /**
         * Returns the bitmap to the pool and nulls it; rendered is cleared, so drawTiles never
         * reaches the null bitmap.
         */
        void release() {
            CommonUtils.disposeQuietly(this.renderDisposable);
            this.renderDisposable = null;
            this.rendered = false;
            GlobalServices.getBitmapPool().releaseBitmap(this.bitmap);
            this.bitmap = null;
        }
    }

    /**
     * Only logs the failure with the tile's rect; the tile stays unrendered.
     */
    static final class TileRenderErrorHandler implements findKeySerializer<Throwable> {
        private final Rect rect;

        TileRenderErrorHandler(Rect rect) {
            this.rect = rect;
        }

        public final void accept(Throwable o) throws Exception {
            Throwable throwable = o;
            PdfLog.e("PSPDFKit.PdfView", "Failed when trying to render a tile at position " + this.rect.toString() + ", reason: " + throwable.getMessage());
        }
    }

    /**
     * Holds the view and tile weakly so an outstanding render does not keep them alive; if either
     * has been collected, the result is dropped.
     */
    static final class TileRenderSuccessHandler implements findKeySerializer<Bitmap> {
        WeakReference<PageTileSubview> tileRef;
        WeakReference<Tile> tileSubviewRef;

        TileRenderSuccessHandler(PageTileSubview pageTileView, Tile tile) {
            tileRef = new WeakReference<PageTileSubview>(pageTileView);
            tileSubviewRef = new WeakReference<Tile>(tile);
        }

        /**
         * Runs on the main thread. When this tile completes the current set, the previous set is
         * released, a Detail render is dispatched and resize.getSavedStateRegistry is called on
         * the page view; that call is then made once more in every case.
         */
        public final void accept(Bitmap o) throws Exception {
            Bitmap bitmap = o;
            Tile tileSubview = tileSubviewRef.get();
            PageTileSubview pageTileView = tileRef.get();
            if (tileSubview != null) {
                if (pageTileView != null) {
                    tileSubview.bitmap = bitmap;
                    tileSubview.rendered = true;
                    if (pageTileView.areTilesReady()) {
                        pageTileView.clearPreviousTiles();
                        pageTileView.pageView.dispatchRender(PageView.RenderQuality.Detail);
                        resize.getSavedStateRegistry(pageTileView.pageView);
                    }

                    resize.getSavedStateRegistry(pageTileView.pageView);
                }
            }
        }
    }
}
