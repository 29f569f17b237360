/*
 * Renders and draws a reduced-resolution bitmap of one page inside a PageView. setPageModel must
 * run first: it captures the page size, derives scaledRect from a pixel budget and builds
 * requestBuilder. renderLowRes sizes targetRect, builds a request on a background scheduler, and
 * uses a copy of the cached page bitmap or else a fresh render. Each delivered pair becomes
 * currentBitmap, is stored in the bitmap cache and posts a LowRes render dispatch. draw paints
 * currentBitmap, or previousBitmap while a new one is pending, and the object's monitor guards the
 * bitmap fields shared by the render callback, draw and recycle.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.framework.views.page.PageView;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.internal.operators.mixed.MaybeFlatMapPublisher;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleFlatMapPublisher;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.internal.operators.single.SingleToFlowable;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import o.MediaSessionCompat$Token;
import o.findCreatorBinding;
import o.findDeserializationContentConverter;
import o.findDeserializationType;
import o.findDeserializer;
import o.findKeyDeserializer;
import o.findPropertyContentTypeResolver;
import o.findPropertyDefaultValue;
import o.getInterfaces;
import o.isJavaLangObject;
import o.nopInstance;
import o.parseVersionPart;
import o.resize;
import o.withoutAttribute;

public final class LowResSubview extends PageView.PageViewComponent {

    /**
     * Created in setPageModel for the bound document page and render configuration, then reused by
     * createRequest, which sets the per-render bitmap, size, priority, flags and options.
     */
    private BitmapRenderRequest.Builder requestBuilder;

    /**
     * Page bounds as a floating point rectangle.
     */
    private RectF pageBounds;

    /**
     * Page bounds rounded to integer coordinates.
     */
    private Rect pageRect;

    /**
     * Target rectangle of rendered bitmap.
     */
    private Rect targetRect;

    /**
     * Maximum resolution of the bitmap.
     */
    private Rect scaledRect;

    /**
     * Current bitmap.
     */
    private ManagedBitmap currentBitmap;

    /**
     * Previous bitmap.
     */
    private ManagedBitmap previousBitmap;

    /**
     * Flag indicating if the bitmap is ready to be painted.
     */
    private final AtomicBoolean bitmapReady = new AtomicBoolean(false);

    /**
     * Bitmap filtering smooths the stretch from targetRect onto the page bounds in draw.
     */
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Subscription of the running render, replaced by each renderLowRes and disposed and nulled in
     * recycle.
     */
    private findDeserializationType renderSubscription;
    /**
     * Used as a pixel count, not a side length: setPageModel divides it by the page area.
     */
    private int maxDimension;

    private boolean fastRender;
    /**
     * Set when a LowRes dispatch is posted and cleared only in recycle, so at most one dispatch is
     * posted between recycles however many pairs arrive.
     */
    private boolean scheduled = false;

    public LowResSubview(PageView parent, PdfConfiguration config) {
        super(parent);
        // A configured value takes precedence; null falls back to the device's maximum pixel
        // count.
        final Number renderedPixelCount = config.MediaBrowserCompat$SearchResultReceiver();
        maxDimension = renderedPixelCount != null
            ? renderedPixelCount.intValue()
            : DeviceCapabilities.getMaxPixelCount(parent.getContext().getApplicationContext());
    }

    @Override
    public final void recycle() {
        // Locked so recycling cannot interleave with handleRenderedPair or draw, which take the
        // same monitor.
        synchronized (this) {
            super.recycle();

            // Lets the first pair after the next renderLowRes post a dispatch again.
            scheduled = false;

            CommonUtils.disposeQuietly(renderSubscription);
            renderSubscription = null;

            // Recycle bitmaps as well.
            bitmapReady.set(false);
            if (currentBitmap != null) {
                currentBitmap.recycle();
                currentBitmap = null;
            }
            if (this.previousBitmap != null) {
                this.previousBitmap.recycle();
                this.previousBitmap = null;
            }
        }
    }

    /**
     * Builds the flowable of request and bitmap pairs for one request: the cache lookup from
     * renderBitmapAsync is flat-mapped through prepareBitmap into ensureBitmapSize's pairs, and
     * switchIfEmpty subscribes to the full render from loadBitmapPair only when that lookup emits
     * nothing.
     */
    private withoutAttribute loadLowResSingle(
        final BitmapRenderRequest request) throws Exception {
        // Cached bitmap first, a rendered one when the cache has none.
        nopInstance<Bitmap> cachedBitmap = renderBitmapAsync(request);
        findKeyDeserializer prepareMapper =
                (findKeyDeserializer<Bitmap, withoutAttribute>) bitmap -> prepareBitmap(request, bitmap);
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(prepareMapper, "mapper is null");
        parseVersionPart cachedPairs = new MaybeFlatMapPublisher<>(cachedBitmap, prepareMapper);
        // When MediaSessionCompat$Token.MediaMetadataCompat holds a hook, each flowable built here
        // is passed through MediaSessionCompat$Token.IconCompatParcelizer with it; the same check
        // follows every operator below.
        findKeyDeserializer onFlowableAssembly = MediaSessionCompat$Token.MediaMetadataCompat;
        if (onFlowableAssembly != null) {
            cachedPairs = (parseVersionPart) MediaSessionCompat$Token.IconCompatParcelizer(onFlowableAssembly, cachedPairs);
        }
        findCreatorBinding<Pair<BitmapRenderRequest, Bitmap>> renderedPair = loadBitmapPair(request);
        parseVersionPart renderedPairs;
        // A findPropertyContentTypeResolver supplies its own flowable form; any other source is
        // wrapped in SingleToFlowable.
        if (renderedPair instanceof findPropertyContentTypeResolver) {
            renderedPairs = ((findPropertyContentTypeResolver) renderedPair).AudioAttributesCompatParcelizer();
        } else {
            SingleToFlowable flowable = new SingleToFlowable<>(renderedPair);
            findKeyDeserializer onRenderedAssembly = MediaSessionCompat$Token.MediaMetadataCompat;
            renderedPairs = onRenderedAssembly != null
                    ? (parseVersionPart) MediaSessionCompat$Token.IconCompatParcelizer(onRenderedAssembly, flowable)
                    : flowable;
        }
        return cachedPairs.switchIfEmpty(renderedPairs);
    }

    /**
     * Copies the cached bitmap into the request's own bitmap through copyToPairedBitmap. Example:
     * for a 300x400 request, a cached 600x800 bitmap yields the downscaled copy followed by a
     * fresh 300x400 render; a cached 300x400 bitmap yields only the copy.
     */
    private parseVersionPart<Pair<BitmapRenderRequest, Bitmap>> ensureBitmapSize(
            BitmapRenderRequest request,
            Bitmap renderResult) {
        findCreatorBinding copiedPair = findCreatorBinding.read(() -> copyToPairedBitmap(request, renderResult));
        parseVersionPart copiedPairs;
        if (copiedPair instanceof findPropertyContentTypeResolver) {
            copiedPairs = ((findPropertyContentTypeResolver) copiedPair).AudioAttributesCompatParcelizer();
        } else {
            copiedPairs = new SingleToFlowable<>(copiedPair);
            findKeyDeserializer onFlowableAssembly = MediaSessionCompat$Token.MediaMetadataCompat;
            if (onFlowableAssembly != null) {
                copiedPairs = (parseVersionPart) MediaSessionCompat$Token.IconCompatParcelizer(onFlowableAssembly, copiedPairs);
            }
        }
        // A bitmap of another size is followed by a freshly rendered one.
        return renderResult.getWidth() != request.width || renderResult.getHeight() != request.height
                ? copiedPairs.concatWith(loadBitmapPair(request)) : copiedPairs;
    }

    public final void renderLowRes() {
        final PageLayout.State state = pageModel;
        // Thrown when setPageModel was never called or recycle cleared the model.
        if (state == null) {
            throw new IllegalStateException(
                    "Trying to render the LowResSubview bitmap while the State is not initialized," +
                            " meaning that the view was never bound to the page, or already recycled.");
        }

        CommonUtils.disposeQuietly(renderSubscription);
        // Recomputed on each call because createRequest's getGlobalVisibleRect writes into the
        // same pageRect.
        state.getPageSize().toRect(pageBounds).round(pageRect);

        int pageWidth = pageRect.width();
        int pageHeight = pageRect.height();
        int scaledWidth = scaledRect.width();
        int scaledHeight = scaledRect.height();
        // The page is rendered at its own size only when both sides are strictly smaller than
        // scaledRect; otherwise it is fitted inside scaledRect.
        if (pageWidth < scaledWidth && pageHeight < scaledHeight) {
            // The page fits within the maximum bitmap size.
            targetRect = new Rect(pageRect);
        } else {
            // Example: a 600x800 page with scaledRect 300x400 has both ratios 0.75, so the width
            // branch gives scale 300/600 = 0.5, a 300x400 target and offsets of 0.
            float pageRatio = (float) pageWidth / pageHeight;
            float targetRatio = (float) scaledWidth / scaledHeight;

            float scale;
            if (pageRatio >= targetRatio) {
                // Page is wider than the target area.
                float targetWidth = scaledRect.width();
                scale = targetWidth / (float) pageRect.width();
            } else {
                // Page is taller than the target area.
                float targetHeight = scaledRect.height();
                scale = targetHeight / (float) pageRect.height();
            }

            scaledWidth = (int) (pageRect.width() * scale);
            scaledHeight = (int) (pageRect.height() * scale);
            // Centers the fitted size in scaledRect; offsetTo below discards this position and
            // keeps only the size.
            int startX = (int) (scaledRect.left + (scaledRect.width() - scaledWidth) / 2.0f);
            int startY = (int) (scaledRect.top + (scaledRect.height() - scaledHeight) / 2.0f);
            targetRect = new Rect(startX, startY, startX + scaledWidth, startY + scaledHeight);
        }
        // targetRect is the source rectangle in bitmap coordinates in draw, and its size sets the
        // pooled bitmap's size, so it must start at the origin.
        targetRect.offsetTo(0, 0);

        // The shown bitmap becomes previousBitmap, and with bitmapReady then cleared, draw keeps
        // painting it until handleRenderedPair recycles it.
        synchronized (this) {
            if (currentBitmap != null) {
                this.previousBitmap = currentBitmap;
            }
        }
        // Render the page to the bitmap
        bitmapReady.set(false);
        // createRequest runs inside this callable, and SingleSubscribeOn subscribes to it on the
        // scheduler from getInterfaces.AudioAttributesCompatParcelizer().
        findCreatorBinding requestSingle = findCreatorBinding.read(createRenderCallable(state, targetRect));
        findDeserializationContentConverter scheduler = getInterfaces.AudioAttributesCompatParcelizer();
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null");
        findCreatorBinding subscribedRequest = new SingleSubscribeOn<>(requestSingle, scheduler);
        findKeyDeserializer onSingleAssembly = MediaSessionCompat$Token.access$100;
        findCreatorBinding assembledRequest = onSingleAssembly != null
                ? (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(onSingleAssembly, subscribedRequest)
                : subscribedRequest;
        findKeyDeserializer lowResMapper =
                (findKeyDeserializer<BitmapRenderRequest, withoutAttribute>) this::loadLowResSingle;
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(lowResMapper, "mapper is null");
        // Each built request is flat-mapped into loadLowResSingle's flowable, which can emit one
        // or two pairs.
        parseVersionPart renderedPairs = new SingleFlatMapPublisher<>(assembledRequest, lowResMapper);
        findKeyDeserializer onFlowableAssembly = MediaSessionCompat$Token.MediaMetadataCompat;
        if (onFlowableAssembly != null) {
            renderedPairs = (parseVersionPart) MediaSessionCompat$Token.IconCompatParcelizer(onFlowableAssembly, renderedPairs);
        }
        // Kept so the next renderLowRes or recycle can dispose it.
        this.renderSubscription = (findDeserializationType) renderedPairs
                .subscribeWith(
                        new isJavaLangObject() {
                            @Override
                            public void onComplete() {
                            }

                            private void dispatchLowRes() {
                                pageView.dispatchRender(PageView.RenderQuality.LowRes);
                            }

                            // Runs for every emitted pair, so a cached copy can be replaced by a
                            // fresh render moments later; the outer monitor keeps draw and recycle
                            // from seeing the fields half-updated.
                            public void handleRenderedPair(Pair<BitmapRenderRequest, Bitmap> renderPair) {
                                synchronized (LowResSubview.this) {
                                    final Bitmap result = renderPair.second;
                                    currentBitmap = new ManagedBitmap(result);
                                    bitmapReady.set(true);

                                    // Keyed by the request, the same key renderPage looks up.
                                    GlobalServices.getPageCache().getBitmapCache().put(renderPair.first, currentBitmap);

                                    if (previousBitmap != null) {
                                        previousBitmap.recycle();
                                        previousBitmap = null;
                                    }

                                    if (!scheduled) {
                                        scheduled = true;
                                        // Posted to the next animation frame instead of being
                                        // dispatched inside the callback.
                                        pageView.postOnAnimation(this::dispatchLowRes);
                                    }
                                    resize.getSavedStateRegistry(pageView);
                                    // On API level 19 the parent view gets the same treatment.
                                    if (Build.VERSION.SDK_INT == 19) {
                                        ViewParent parent = pageView.getParent();
                                        if (parent instanceof View) {
                                            resize.getSavedStateRegistry((View) parent);
                                        }
                                    }
                                }
                            }
                            
                            @Override
                            public void onError(Throwable t) {
                                // Only logged; if no pair arrived, bitmapReady stays false and
                                // draw keeps using previousBitmap.
                                PdfLog.e("PSPDFKit.PdfView",
                                        StringBuilderFactory.create("Failed to render low-res page image: ").append(t.getMessage()).toString());
                            }

                            @Override
                            public void onNext(Object renderPair) {
                                handleRenderedPair((Pair<BitmapRenderRequest, Bitmap>) renderPair);
                            }
                        });
    }

    @Override
    public final void setPageModel(PageLayout.State state) {
        // Must precede renderLowRes and createRequest, which rely on the rectangles and builder
        // created here.
        super.setPageModel(state);
        pageRect = new Rect();
        this.pageBounds = new RectF();
        state.getPageSize().toRect(pageBounds).round(pageRect);
        int area = pageRect.width() * pageRect.height();
        // A zero-area page gets an empty scaledRect, which avoids dividing the budget by zero.
        if (area == 0) {
            scaledRect = new Rect();
        } else {
            // Both sides are scaled by the same factor, so the area matches the pixel budget and
            // the page keeps its aspect ratio.
            double scale = Math.sqrt((double) maxDimension / area);
            // Example: a 600x800 page (area 480000) with a budget of 1920000 gives scale sqrt(4) =
            // 2 and scaledRect 1200x1600; Math.max keeps each side at least 1.
            int targetWidth = Math.max(1, (int) (pageRect.width() * scale));
            int targetHeight = Math.max(1, (int) (pageRect.height() * scale));
            scaledRect = new Rect(0, 0, targetWidth, targetHeight);
        }
        requestBuilder = new BitmapRenderRequest.Builder(state.getDocument(), state.getPageIndex())
                .renderConfiguration(state.getRenderConfiguration());
    }

    /**
     * Wraps the request and its bitmap in a one-value source so loadBitmapPair can flat-map a
     * render result into a pair.
     */
    private static findDeserializer pairWithBitmap(BitmapRenderRequest request, Bitmap bitmap) throws Exception {
        return findCreatorBinding.read(new Pair(request, bitmap));
    }

    /**
     * Renders the full page with PageRenderer.renderFullPage2 and pairs the bitmap with its
     * request; used on a cache miss and after an off-size cached copy.
     */
    private findCreatorBinding<Pair<BitmapRenderRequest, Bitmap>> loadBitmapPair(BitmapRenderRequest request) {
        findCreatorBinding renderedBitmap = PageRenderer.renderFullPage2(request);
        findKeyDeserializer pairMapper =
                (findKeyDeserializer<Bitmap, findDeserializer>) bitmap -> pairWithBitmap(request, bitmap);
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(pairMapper, "mapper is null");
        findCreatorBinding pairSingle = new SingleFlatMap<>(renderedBitmap, pairMapper);
        findKeyDeserializer onSingleAssembly = MediaSessionCompat$Token.access$100;
        return onSingleAssembly != null
                ? (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(onSingleAssembly, pairSingle) : pairSingle;
    }

    /**
     * @return True if the bitmap was drawn to canvas.
     */
    public final boolean draw(Canvas canvas) {
        final PageLayout.State state = this.pageModel;
        if (state == null) {
            throw new IllegalStateException(
                    "Trying to draw the LowResSubview while the State is not initialized," +
                            " meaning that the view was never bound to the page, or already recycled.");
        }
        final Bitmap bitmap;
        synchronized (this) {
            // The current bitmap is drawn only when ready, present and of positive height;
            // otherwise previousBitmap is used, and with neither nothing is drawn and false is
            // returned.
            if (!bitmapReady.get() || currentBitmap == null ||
                    currentBitmap.getBitmap().getHeight() <= 0) {
                if (this.previousBitmap != null) {
                    bitmap = previousBitmap.getBitmap();
                } else {
                    bitmap = null;
                }
            } else {
                bitmap = currentBitmap.getBitmap();
            }
        // The bitmap is taken and drawn under the lock, so it cannot be recycled in between.
        if (bitmap != null) {
            // The targetRect part of the bitmap is stretched over the unscaled page bounds, and
            // the canvas scale then brings it to the page's current zoom.
            float scale = state.getScale();
            canvas.save();
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, targetRect, state.getPageSize().toRect(this.pageBounds), paint);
            canvas.restore();
            return true;
        }
        }
        return false;
    }

    /**
     * Read by createRequest, so a change only affects renders started afterwards.
     */
    public final void setFastRender(boolean fastRender) {
        this.fastRender = fastRender;
    }

    /**
     * False from renderLowRes until the first pair arrives, and after recycle.
     */
    public final boolean isBitmapReady() {
        return bitmapReady.get();
    }

    private withoutAttribute prepareBitmap(BitmapRenderRequest request, Bitmap bitmap) throws Exception {
        return ensureBitmapSize(request, bitmap);
    }

    /**
     * Captures state and targetRect when renderLowRes calls it, so the deferred request uses the
     * size computed in that call.
     */
    private Callable<BitmapRenderRequest> createRenderCallable(
          final PageLayout.State state,
          final Rect targetRect) {
        return (Callable<BitmapRenderRequest>)() -> createRequest(targetRect, state);
    }

    private BitmapRenderRequest createRequest(Rect targetRect, PageLayout.State state) throws Exception {
        // Taken from the global bitmap pool at targetRect's size; the request's width and height
        // come from the acquired bitmap, and ensureBitmapSize compares the cached bitmap against
        // them.
        final Bitmap bitmap = GlobalServices.getBitmapPool().acquire(targetRect.width(), targetRect.height());
        // Priority 15 when the page view is at least partly visible on screen, otherwise 5;
        // getGlobalVisibleRect overwrites pageRect with the visible area.
        return requestBuilder
                .priority(pageView.getGlobalVisibleRect(pageRect) ? 15 : 5)
                .bitmap(bitmap)
                .width(bitmap.getWidth())
                .height(bitmap.getHeight())
                .renderFlags(state.getRenderFlags())
                .renderOptions(state.getRenderOptions())
                .fastRender(fastRender)
                .build();
    }

    /**
     * Draws the whole source bitmap stretched over the full request bitmap wrapped by
     * ManagedBitmap, holding that bitmap's monitor while drawing.
     */
    private static Pair copyToPairedBitmap(BitmapRenderRequest request, Bitmap bitmap) throws Exception {
        Bitmap pairedBitmap = new ManagedBitmap(request.bitmap, request.width, request.height).getBitmap();
        synchronized (pairedBitmap) {
            new Canvas(pairedBitmap).drawBitmap(bitmap, null,
                    new Rect(0, 0, pairedBitmap.getWidth(), pairedBitmap.getHeight()), null);
        }
        return new Pair<>(request, pairedBitmap);
    }

    private nopInstance<Bitmap> renderBitmapAsync(BitmapRenderRequest request) {
      return nopInstance.RemoteActionCompatParcelizer(() -> renderPage(request));
    }

    /**
     * Looked up through nopInstance.RemoteActionCompatParcelizer in renderBitmapAsync; its result
     * feeds the cached branch of loadLowResSingle.
     */
    private static Bitmap renderPage(BitmapRenderRequest request) throws Exception {
        return GlobalServices.getPageCache().getBitmapCache().get(request);
    }

}
