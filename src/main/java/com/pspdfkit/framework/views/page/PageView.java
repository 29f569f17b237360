package com.pspdfkit.framework.views.page;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.GestureListenerBase;
import com.pspdfkit.framework.PdfTransformable;
import com.pspdfkit.framework.DocumentSource;
import com.pspdfkit.framework.ResettableProcessor;
import com.pspdfkit.framework.AnnotationContext;
import com.pspdfkit.framework.MatrixUtils;
import com.pspdfkit.framework.LinkAnnotationsSubview;
import com.pspdfkit.framework.OverlaySubview;
import com.pspdfkit.framework.LowResSubview;
import com.pspdfkit.framework.PageTileSubview;
import com.pspdfkit.framework.PageLabelFormatter;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.ListItem;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import shared.AnnotationEvents;
import shared.DrawableProvider;
import shared.PageAnnotation;
import shared.PdfViewHost;
import shared.ViewDelegateHelper;

/**
 * Custom view that displays the contents of a single PDF page inside a {@link PageLayout}
 * and forwards touch events to its interaction handler.
 */
public class PageView extends View implements PdfTransformable, AnnotationEvents.Listener {
    /**
     * Only the arrival of an event matters to the debounce; onRenderRequest ignores the value.
     */
    private static final Integer INVALIDATE_TOKEN = 1;

    /**
     * Listener that gets in touch any render state of a page view change.
     */
    public interface RenderStateListener {
        /**
         * Called whenever the render state of the {@link PageView} changed.
         */
        void onRenderStateChanged(PageView pageView, RenderQuality mode);
    }

    /**
     * Interface for the components handling the interactions with a page.
     */
    public interface PageInteractionListener extends RenderStateListener {
    }

    /**
     * This class represents different render quality settings.
     */
    public enum RenderQuality {
        /**
         * Low-resolution rendering layer.
         */
        LowRes,

        /**
         * High-resolution detail rendering.
         */
        Detail
    }

    /**
     * A layer of a PageView. Its page model is swapped per displayed page and cleared on recycle.
     */
    public static abstract class PageViewComponent implements PdfTransformable {

        public final PageView pageView;
        public PageLayout.PageModel pageModel;

        public PageViewComponent(PageView pageView) {
            this.pageView = pageView;
        }

        public void setPageModel(PageLayout.PageModel pageModel) {
            this.pageModel = pageModel;
        }

        @Override
        public void recycle() {
            this.pageModel = null;
        }
    }

    /**
     * Guarded by synchronizing on the list itself. It always contains interactionHandler.
     */
    private final List<RenderStateListener> listeners = new ArrayList<>();

    // Handling of touch events.

    private class SingleTapGestureListener extends GestureListenerBase {
        @Override
        public boolean onSingleTap(MotionEvent e) {
            if (suppressSingleTap) {
                // A link on this page already received this tap.
                suppressSingleTap = false;
                return false;
            }
            PageView pageView = PageView.this;
            // Events outside the view bounds are left to other receivers.
            if (!PageLabelFormatter.isPointInsideView(pageView, e)) {
                return false;
            }

            PointF v = new PointF(e.getX(), e.getY());
            // The handler expects PDF page coordinates, and the null annotation marks a tap that
            // hit no link.
            MatrixUtils.mapViewPointToPdf(v, getPdfToPageViewTransformation());

            return ((PageLayout.TouchHandler) interactionHandler).handleTap(pageView, e, v, null);
        }

        @Override
        public boolean handlesSingleTap(MotionEvent event) {
            return true;
        }

    }

    /**
     * One-shot flags: each suppresses exactly one following page-level gesture and is reset when
     * consumed.
     */
    private boolean suppressSingleTap = false;
    private boolean suppressLongPress = false;

    private class LongPressGestureListener extends GestureListenerBase {
        @Override
        public boolean onLongPress(MotionEvent e) {
            if (suppressLongPress) {
                // The preceding link long press was already handled, so skip this one.
                suppressLongPress = false;
                return false;
            }
            PageView pageView = PageView.this;
            if (!PageLabelFormatter.isPointInsideView(pageView, e)) {
                return false;
            }

            PointF v = new PointF(e.getX(), e.getY());
            MatrixUtils.mapViewPointToPdf(v, getPdfToPageViewTransformation());

            return ((PageLayout.TouchHandler) interactionHandler).handleLongPress(pageView, e, v, null);
        }

        @Override
        public boolean handlesLongPress(MotionEvent event) {
            return true;
        }

    }

    /**
     * Listener called whenever there's a click on a link annotation.
     */
    private class TapListener implements LinkAnnotationsSubview.OnLinkClickListener {
        @Override
        public boolean onLinkClick(LinkAnnotationsSubview linkAnnotationsSubview, PageAnnotation affectedAnnotation, MotionEvent event, PointF pdfCoordinates, PointF viewCoordinates) {
            // Suppress the following single tap, since this tap is delivered here already.
            suppressSingleTap = true;
            return ((PageLayout.TouchHandler) interactionHandler).handleTap(PageView.this, event, pdfCoordinates, affectedAnnotation);
        }
    }

    /**
     * Listener called whenever there's a long press on a link annotation.
     */
    private class LongPressListener implements LinkAnnotationsSubview.OnLinkLongPressListener {
        @Override
        public boolean onLinkLongPress(LinkAnnotationsSubview linkAnnotationsSubview, PageAnnotation affectedAnnotation, MotionEvent event, PointF pdfCoordinates, PointF viewCoordinates) {
            boolean result = ((PageLayout.TouchHandler) interactionHandler).handleLongPress(PageView.this, event, pdfCoordinates, affectedAnnotation);

            // Suppress the following long press if the handler consumed this one.
            suppressLongPress = result;
            return result;
        }
    }

    private final PageLayout parentLayout;

    /**
     * The component handling interactions on this {@link PageView}.
     */
    private final PageInteractionListener interactionHandler;

    private final GestureListenerBase.Composite gestureReceiver;
    LinkAnnotationsSubview annotationManager;
    private OverlaySubview overlayLayer;
    private PageTileSubview contentLayer;
    private LowResSubview backgroundLayer;

    private PageLayout.PageModel pageModel;

    private ResettableProcessor<Integer> renderRequests = new ResettableProcessor<Integer>();

    public PageView(PageLayout pageView, PageInteractionListener pageInteractionHandler, PdfConfiguration configuration, PdfViewHost pdfView, AnnotationContext annotationContext) {
        super(pageView.getContext());

        this.parentLayout = pageView;
        this.interactionHandler = pageInteractionHandler;
        // The interaction handler is always a render state listener, from construction onward.
        addListener(interactionHandler);

        backgroundLayer = new LowResSubview(this, configuration);
        contentLayer = new PageTileSubview(this, getContext().getResources().getDisplayMetrics());
        annotationManager = new LinkAnnotationsSubview(this, pdfView, new TapListener(), new LongPressListener(), configuration, annotationContext);
        overlayLayer = new OverlaySubview(this);

        // The link subview's listener is listed before the page-level listeners. The suppress
        // flags assume link callbacks arrive before the page-level tap or long press for the same
        // gesture.
        this.gestureReceiver = new GestureListenerBase.Composite(Arrays.asList(
                annotationManager.getGestureListener(),
                new SingleTapGestureListener(),
                new LongPressGestureListener()));

        // Focusable so the page can be reached without touch and clicked through performClick.
        setFocusable(true);
        // Disable the default focus highlight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setDefaultFocusHighlightEnabled(false);
        }

        subscribeRenderQueue();
    }

    private void refreshLayers() {
        backgroundLayer.renderLowRes();
    }

    /**
     * Debounces render requests so that only the last request within 50 ms is handled, on the main thread.
     */
    private void subscribeRenderQueue() {
        // Bursts of render requests collapse into one: five requests 10 ms apart produce a single
        // render 50 ms after the last. Rendering then runs on the main thread because the layers
        // draw into this view.
        renderRequests.getStream()
                .debounce(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((e) -> onRenderRequest((Integer) e), (e) -> logRenderError((Throwable) e));
    }

    public ListItem getGestureReceiver() {
        return gestureReceiver;
    }

    public Rect getLocalVisibleRect() {
        return parentLayout.getLocalVisibleRect();
    }

    /**
     * Provides access to the {@link PageLayout} holding this page.
     *
     * @return The {@link PageLayout} holding this page.
     */
    public PageLayout getParentView() {
        return parentLayout;
    }

    /**
     * Returns a transformation from pdf coordinates space to the view coordinate space.
     *
     * @return Transformation from the PDF content coordinate space to the view space.
     */
    public Matrix getPdfToPageViewTransformation() {
        return parentLayout.getPdfToViewTransformation(null);
    }

    /**
     * Gets called when the {@link PageView} relevant {@link PageAnnotation} is updated.
     *
     * @param annotation the {@link PageAnnotation} to be updated.
     */
    @Override
    public void onAnnotationUpdated(PageAnnotation annotation) {
        annotationManager.onAnnotationUpdated(annotation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without a low-res background nothing is drawn, so tiles, links and overlays never appear
        // over an empty page. Later layers paint on top of earlier ones.
        if (!backgroundLayer.draw(canvas)) {
            return;
        }

        contentLayer.drawTiles(canvas);
        annotationManager.drawLinks(canvas);
        overlayLayer.draw(canvas);
    }

    @Override
    public void onAnnotationCreated(PageAnnotation annotation) {
    }

    @Override
    public void onAnnotationRemoved(PageAnnotation annotation) {
    }

    @Override
    public void onAnnotationZOrderChanged(int oldIndex, List<PageAnnotation> oldOrder, List<PageAnnotation> newOrder) {
    }

    @Override
    public boolean performClick() {
        // Delegate handling of clicks to the interaction handler.
        ((PageLayout.TouchHandler) interactionHandler).handleTap(PageView.this, null, null, null);
        return true;
    }

    /**
     * Recycles this PageView.
     */
    @Override
    public void recycle() {
        // The interaction handler is re-added after clearing, so a reused view still reports
        // render state changes to it.
        pageModel = null;
        synchronized (listeners) {
            listeners.clear();
            listeners.add(interactionHandler);
        }
        backgroundLayer.recycle();
        contentLayer.recycle();
        annotationManager.recycle();
        overlayLayer.recycle();
    }

    /**
     * Sets the additional drawables to be drawn on top of the PDF page contents.
     *
     * @param additionalDrawables The drawables instances to be added.
     */
    public void setDrawableProviders(List<DrawableProvider> additionalDrawables) {
        overlayLayer.setDrawableProviders(additionalDrawables);
    }

    public void setRedactionAnnotationPreviewEnabled(boolean enabled) {
        contentLayer.setHighQualityEnabled(enabled);
        backgroundLayer.setFastRender(enabled);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Overlay drawables must be recognised here so their invalidation and scheduling callbacks
        // reach this view.
        return overlayLayer.containsDrawable(who) || super.verifyDrawable(who);
    }

    /**
     * Whether this page view is currently visible at all.
     */
    public boolean isPageVisible() {
        return parentLayout.isPageVisibleToUser();
    }

    /**
     * Sets the page model for this page view.
     *
     * @param pageModel The page model to be used for this page view.
     */
    public void setPageModel(PageLayout.PageModel pageModel) {
        // Every layer receives the same model, so all of them draw the same page.
        this.pageModel = pageModel;
        backgroundLayer.setPageModel(pageModel);
        contentLayer.pageModel = pageModel;
        annotationManager.setPageModel(pageModel);
        overlayLayer.pageModel = pageModel;
        final DocumentView documentView = getParentView().getParentView();
        // The page model must not be null here, since it is dereferenced.
        final DocumentSource documentSource = pageModel.getDocumentSource();
        final int pageIndex = pageModel.getPageIndex();
        ViewDelegateHelper.setDelegate(this, new PageViewDelegate(documentView, documentSource, pageIndex));

        // Low-res content is rendered again after each layout pass, once the view has its size.
        PageLabelFormatter.addGlobalLayoutListener(this, () -> {
            refreshLayers();
        });
    }

    public void removeListener(RenderStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners(RenderQuality mode) {
        // Iterate over a copy so listeners can be removed during notification.
        synchronized (listeners) {
            // The lock is held during callbacks. A listener may still call removeListener on the
            // same thread because synchronized is reentrant.
            for (RenderStateListener listener : new ArrayList<>(listeners)) {
                listener.onRenderStateChanged(PageView.this, mode);
            }
        }
    }

    public void setLayersEnabled(boolean enabled) {
        contentLayer.updateTiles(enabled);
        annotationManager.updateLinkRects();
        overlayLayer.updateOverlays();

    }

    public boolean isBackgroundReady() {
        return backgroundLayer.isBitmapReady();
    }

    private void onRenderRequest(Integer e) throws Exception {
        if (pageModel == null || !isAttachedToWindow()) {
            // Ignore render requests without a page model or while detached.
            return;
        }

        backgroundLayer.renderLowRes();
        contentLayer.refreshTiles();
    }

    private static void logRenderError(Throwable e) throws Exception {
        PdfLog.e("PSPDFKit.PdfView", e, "Exception in rendering queue!");
    }

    /**
     * Dispatches a call to listeners to call {@link PageInteractionListener#onRenderStateChanged(PageView, RenderQuality)}.
     *
     * @param renderQuality The type of the state change.
     */
    public void dispatchRender(RenderQuality renderQuality) {
        notifyListeners(renderQuality);
    }

    public void addListener(RenderStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Requests a render of this PageView if it is currently visible on the screen or forced to be rendered.
     * The actual rendering might happen asynchronously.
     *
     * @param force Whether we should repaint even if the page view is offscreen.
     */
    public void requestRender(boolean force) {
        // This is View's overload, which returns false when no part of the view is visible. It
        // differs from the no-argument method above, which delegates to the parent layout.
        if (force || getLocalVisibleRect(new Rect())) {
            renderRequests.emit(INVALIDATE_TOKEN);
        }
    }


    /**
     * Fills a matrix with a transformation from pdf coordinates space to the view coordinate space.
     *
     * @param target Matrix to fill with PDF to view coordinate space transform.
     */
    public void fillPdfToViewTransformation(Matrix target) {
        parentLayout.getPdfToViewTransformation(target);
    }

    /**
     * x and y are view coordinates. The result is in view coordinates; it is an empty rect without
     * a page model and null when nothing is found at the point.
     */
    public RectF getRectAtPoint(int x, int y) {
        if (pageModel == null) {
            return new RectF();
        }
        Matrix pdfToPageViewTransformation = getPdfToPageViewTransformation();
        PointF point = new PointF(x, y);
        MatrixUtils.mapViewPointToPdf(point, pdfToPageViewTransformation);
        // The same 4 dp value serves as search tolerance and as outset: at density 2 it is 8 px,
        // so a found rect grows by 8 px on every side.
        int slop = PageLabelFormatter.dpToPx(getContext(), 4);

        DocumentSource documentSource = pageModel.getDocumentSource();
        int page = pageModel.getPageIndex();
        RectF rect = documentSource.getRectAt(page, point, slop);
        if (rect != null) {
            // The rect is converted from PDF space to view space in place.
            pdfToPageViewTransformation.mapRect(rect);
            rect.inset(-slop, -slop);
        }
        return rect;
    }

    public boolean isRedactionPreviewEnabled() {
        return contentLayer.areTilesReady();
    }

}
