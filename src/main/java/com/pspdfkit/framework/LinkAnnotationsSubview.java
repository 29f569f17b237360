/*
 * Page-view component that loads a page's annotations asynchronously, draws the link annotations
 * and turns taps and long presses on them into listener calls. loadAnnotations fetches every
 * annotation of the bound page: the full list is kept for hit testing, and the links that pass
 * isLinkAction become views drawn by drawLinks. LinkGestureListener first looks for a link view
 * under the touch, with a 10dp margin, and falls back to the hit tester on the full list. It then
 * converts the touch point into PDF coordinates before calling the click or long-press listener.
 * setPageModel must precede any load, and recycle cancels a pending load and clears the views.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.framework.views.page.PageView;
import com.pspdfkit.media.MediaUri;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleObserveOn;

import java.util.ArrayList;
import java.util.List;

import o.MediaSessionCompat$Token;
import o.ViewPager$ViewPositionComparator;
import o.findCreatorBinding;
import o.findDeserializationContentConverter;
import o.findDeserializationType;
import o.findKeyDeserializer;
import o.findPropertyDefaultValue;
import o.resetTouch;
import o.setOnPageChangeListener;

public final class LinkAnnotationsSubview extends PageView.PageViewComponent implements resetTouch.RemoteActionCompatParcelizer {
    /**
     * Finds an annotation under a touch when no link view matched.
     */
    private AnnotationContext hitTester;
    /**
     * Written on the load callback and read while drawing and handling gestures, so every access
     * synchronizes on the list itself.
     */
    final List<AnnotationView> annotationViews;
    private final OnLinkClickListener clickListener;
    private findDeserializationType annotationsDisposable;
    /**
     * Every annotation of the page, set before filtering; null while a load is running, which
     * makes hit testing find nothing.
     */
    private List<Annotation> linkAnnotations;
    /**
     * Shared scratch matrix, refilled from the page view before each use, since zoom and scroll
     * change it.
     */
    private final Matrix pageMatrix;
    private final OnLinkLongPressListener longPressListener;
    /**
     * Handed to each LinkAnnotationView it creates.
     */
    private final setOnPageChangeListener linkActionHandler;
    /**
     * Copied from the configuration; annotations of these types are ignored for drawing and
     * listener calls.
     */
    private ArrayList<AnnotationType> ignoredAnnotationTypes;
    private final ListItem gestureListener;
    /**
     * When true, media and YouTube link targets are kept as ordinary link views.
     */
    private boolean linkActionsDisabled;

    class LinkGestureListener extends GestureListenerBase {
        /**
         * The link view drawn as pressed; non-null means a touch is in progress.
         */
        private AnnotationView pressedView;

        private Annotation findAnnotationAt(MotionEvent event) {
            Annotation annotation = null;
            if (LinkAnnotationsSubview.this.linkAnnotations != null) {
                // The matrix is refreshed before hit testing so the lookup matches the current
                // zoom.
                LinkAnnotationsSubview.this.pageView.fillPdfToViewTransformation(LinkAnnotationsSubview.this.pageMatrix);
                annotation = LinkAnnotationsSubview.this.hitTester.getAnnotationAt(event, LinkAnnotationsSubview.this.pageMatrix);
            }
            return annotation;
        }

        /**
         * The first view in list order whose rounded-out screen rect, grown by 10dp on each side,
         * contains the touch wins. At density 2 that margin is 20px, so a link spanning x 100 to
         * 200 accepts touches from 80 to 220.
         */
        private AnnotationView findLinkViewAt(MotionEvent event) {
            AnnotationView annotationView = null;
            synchronized (LinkAnnotationsSubview.this.annotationViews) {
                for (AnnotationView candidate : LinkAnnotationsSubview.this.annotationViews) {
                    RectF rectF = candidate.getBounds().getScreenRect();
                    int dpToPx = UiUtils.dpToPx(LinkAnnotationsSubview.this.pageView.getContext(), 10);
                    Rect rect = new Rect();
                    rectF.roundOut(rect);
                    rect.left -= dpToPx;
                    rect.right = dpToPx + rect.right;
                    rect.top -= dpToPx;
                    rect.bottom = dpToPx + rect.bottom;
                    if (rect.contains((int) event.getX(), (int) event.getY())) {
                        annotationView = candidate;
                        break;
                    }
                }
            }
            return annotationView;
        }

        @Override
        public void onUp(MotionEvent motionEvent) {
            if (this.pressedView != null) {
                this.pressedView.onReleased();
                this.pressedView = null;
                LinkAnnotationsSubview.this.pageView.postInvalidate();
            }
        }

        @Override
        public void onCancel(MotionEvent motionEvent) {
            if (this.pressedView != null) {
                this.pressedView.onPressCancelled();
                this.pressedView = null;
                LinkAnnotationsSubview.this.pageView.postInvalidate();
            }
        }

        @Override
        public boolean hasActiveTouch(MotionEvent motionEvent) {
            return this.pressedView != null;
        }

        /**
         * The link view's annotation is preferred over the hit tester's result. The click listener
         * returning true means handled; otherwise, or for an ignored annotation, a matched link
         * view runs its default action. Annotations found only by the hit tester get no default
         * action, and the method always returns false.
         */
        @Override
        public boolean onTap(MotionEvent e) {
            boolean notHandled;
            AnnotationView linkView = findLinkViewAt(e);
            Annotation annotation = linkView != null ? linkView.getAnnotation() : findAnnotationAt(e);
            if (annotation != null) {
                PointF viewPoint = new PointF(e.getX(), e.getY());
                PointF pdfPoint = new PointF(viewPoint.x, viewPoint.y);
                LinkAnnotationsSubview.this.pageView.fillPdfToViewTransformation(LinkAnnotationsSubview.this.pageMatrix);
                MatrixUtils.convertViewPointToPdfPoint(pdfPoint, LinkAnnotationsSubview.this.pageMatrix);
                if (LinkAnnotationsSubview.this.isAnnotationAllowed(annotation)) {
                    notHandled = !LinkAnnotationsSubview.this.clickListener.onAnnotationClick(LinkAnnotationsSubview.this, annotation, e, pdfPoint, viewPoint);
                } else {
                    notHandled = true;
                }
                if (notHandled && linkView != null) {
                    linkView.performDefaultAction();
                }
            }
            return false;
        }

        /**
         * Checks only the hit tester, not the widened link-view rects, so a touch just outside an
         * annotation is not claimed here.
         */
        @Override
        public boolean canHandleTap(MotionEvent motionEvent) {
            return findAnnotationAt(motionEvent) != null;
        }

        /**
         * Returns the long-press listener's answer; unlike a tap, there is no default action as a
         * fallback.
         */
        @Override
        public boolean onLongPress(MotionEvent motionEvent) {
            AnnotationView linkView = findLinkViewAt(motionEvent);
            Annotation annotationAt = linkView != null ? linkView.getAnnotation() : findAnnotationAt(motionEvent);
            if (annotationAt != null) {
                PointF viewPoint = new PointF(motionEvent.getX(), motionEvent.getY());
                PointF pdfPoint = new PointF(viewPoint.x, viewPoint.y);
                LinkAnnotationsSubview.this.pageView.fillPdfToViewTransformation(LinkAnnotationsSubview.this.pageMatrix);
                MatrixUtils.convertViewPointToPdfPoint(pdfPoint, LinkAnnotationsSubview.this.pageMatrix);
                if (LinkAnnotationsSubview.this.isAnnotationAllowed(annotationAt)) {
                    return LinkAnnotationsSubview.this.longPressListener.onAnnotationLongPress(LinkAnnotationsSubview.this, annotationAt, motionEvent, pdfPoint, viewPoint);
                }
            }
            return false;
        }

        @Override
        public void onDown(MotionEvent e) {
            // A press still marked from an earlier down is cancelled first, so at most one view is
            // drawn as pressed.
            if (this.pressedView != null) {
                this.pressedView.onPressCancelled();
            }
            this.pressedView = findLinkViewAt(e);
            if (this.pressedView != null) {
                this.pressedView.onPressed();
                LinkAnnotationsSubview.this.pageView.fillPdfToViewTransformation(LinkAnnotationsSubview.this.pageMatrix);
                // Screen bounds are recomputed so the size test below uses the current zoom.
                this.pressedView.getBounds().updatePageRect(LinkAnnotationsSubview.this.pageMatrix);
                // Large links get their pressed state drawn with a short delay.
                boolean isLargeLink = false;
                // A link counts as large only when it is taller than 64dp and wider than 128dp. At
                // density 2, a 150x300px link qualifies (128px and 256px limits), so its pressed
                // state is drawn after 100ms; smaller links redraw at once.
                if (this.pressedView.getBounds().getScreenRect().height() > UiUtils.dpToPx(LinkAnnotationsSubview.this.pageView.getContext(), 64) && this.pressedView.getBounds().getScreenRect().width() > UiUtils.dpToPx(LinkAnnotationsSubview.this.pageView.getContext(), 128)) {
                    isLargeLink = true;
                }
                LinkAnnotationsSubview.this.pageView.postInvalidateDelayed(isLargeLink ? 100 : 0);
            }
        }
    }

    public interface OnLinkClickListener {
        boolean onAnnotationClick(LinkAnnotationsSubview linkAnnotationsSubview, Annotation annotation, MotionEvent motionEvent, PointF pdfPoint, PointF viewPoint);
    }

    public interface OnLinkLongPressListener {
        boolean onAnnotationLongPress(LinkAnnotationsSubview linkAnnotationsSubview, Annotation annotation, MotionEvent motionEvent, PointF pdfPoint, PointF viewPoint);
    }

    @Override
    public final void onAnnotationCreated(Annotation annotation) {
    }

    @Override
    public final void onAnnotationRemoved(Annotation annotation) {
    }

    @Override
    public final void onAnnotationUpdated(Annotation annotation) {
        // Reloads only when the value read from the updated annotation equals the bound page's
        // index; updates for other pages are ignored.
        if (this.pageModel != null && this.pageModel.getPageIndex() == annotation.write.a(1, Integer.MIN_VALUE).intValue()) {
            loadAnnotations();
        }
    }

    @Override
    public final void onAnnotationZOrderChanged(int reason, List<Annotation> annotations, List<Annotation> reorderedAnnotations) {
    }

    public LinkAnnotationsSubview(PageView pageView, setOnPageChangeListener linkActionHandler, OnLinkClickListener clickListener, OnLinkLongPressListener longPressListener, PdfConfiguration configuration, AnnotationContext hitTester) {
        super(pageView);
        this.annotationViews = new ArrayList();
        this.gestureListener = new LinkGestureListener();
        this.pageMatrix = new Matrix();
        this.linkActionHandler = linkActionHandler;
        this.clickListener = clickListener;
        this.longPressListener = longPressListener;
        // Both values are read once here, so configuration changes later do not reach this view.
        this.linkActionsDisabled = configuration.ComponentActivity$5();
        this.ignoredAnnotationTypes = new ArrayList(configuration.MediaBrowserCompat$CustomActionResultReceiver());
        this.hitTester = hitTester;
    }

    @Override
    public final void recycle() {
        super.recycle();
        // Disposing first stops a late load result from refilling the views after they are
        // cleared.
        CommonUtils.disposeQuietly(this.annotationsDisposable);
        this.annotationsDisposable = null;
        synchronized (this.annotationViews) {
            this.annotationViews.clear();
        }
    }

    private void loadAnnotations() {
        // A page model exists only between setPageModel and recycle.
        if (this.pageModel == null) {
            throw new IllegalStateException("Trying to load the annotations in AnnotationsSubview while the State is not initialized, meaning that the view was never bound to the page, or already recycled.");
        }
        this.linkAnnotations = null;
        // The chain records the full list, flattens it, keeps the items isLinkAction accepts,
        // wraps each in a view and collects the views.
        findCreatorBinding<List<AnnotationView>> annotationViewsSingle = this.pageModel.getDocument().getAnnotationProvider().getAnnotationsAsync(this.pageModel.getPageIndex())
                .doOnNext(list -> setLinkAnnotations(list))
                .flatMap(Observable::fromIterable)
                .filter(annotation -> isLinkAction(annotation))
                .map(annotation -> createLinkView(annotation))
                .toList();
        // Deliver the result on the main thread, passing it through the assembly hook if one is installed.
        findDeserializationContentConverter mainThread = AndroidSchedulers.mainThread();
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(mainThread, "scheduler is null");
        findCreatorBinding<List<AnnotationView>> observedSingle = new SingleObserveOn<>(annotationViewsSingle, mainThread);
        findKeyDeserializer assemblyHook = MediaSessionCompat$Token.access$100;
        // The disposable is kept so recycle or a reload can cancel this load; errors are only
        // logged and leave the old views in place.
        this.annotationsDisposable = (assemblyHook != null
                ? (findCreatorBinding<List<AnnotationView>>) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, observedSingle)
                : observedSingle)
                .RemoteActionCompatParcelizer(list -> onLinksLoaded(list), t -> logLoadError(t));
    }

    /**
     * Converts each view's rect to screen space with the current page matrix; it must run again
     * after zoom or scroll so drawing and touch slop stay aligned.
     */
    public final void updateLinkRects() {
        synchronized (this.annotationViews) {
            this.pageView.fillPdfToViewTransformation(this.pageMatrix);
            for (AnnotationView view : this.annotationViews) {
                view.updatePageRect(this.pageMatrix);
            }
        }
    }

    @Override
    public final void setPageModel(PageLayout.PageModel pageModel) {
        super.setPageModel(pageModel);
        loadAnnotations();
    }

    /**
     * Returns false when there is nothing to draw, including while the first load is running.
     */
    public final boolean drawLinks(Canvas canvas) {
        synchronized (this.annotationViews) {
            if (this.annotationViews.size() <= 0) {
                return false;
            }
            for (AnnotationView view : this.annotationViews) {
                view.draw(this.pageView.getContext(), canvas);
            }
            return true;
        }
    }

    // Keeps allowed link annotations; media and YouTube links are dropped unless the configuration flag is set.
    private boolean isLinkAction(Annotation annotation) throws Exception {
        boolean keep = false;
        // Ignored types and annotations not visible at top level are dropped before the type
        // check.
        if (!isAnnotationAllowed(annotation)) {
            return false;
        }
        if (annotation.getType() != AnnotationType.LINK) {
            return false;
        }
        LinkAnnotation linkAnnotation = (LinkAnnotation) annotation;
        // Link actions of any type other than ViewPager$ViewPositionComparator are kept, as are
        // all links when the configuration flag is set.
        if (this.linkActionsDisabled || !(linkAnnotation.AudioAttributesImplBaseParcelizer.getAction() instanceof ViewPager$ViewPositionComparator)) {
            return true;
        }
        ViewPager$ViewPositionComparator uriAction = (ViewPager$ViewPositionComparator) linkAnnotation.AudioAttributesImplBaseParcelizer.getAction();
        // A target of that action type with a null value is kept as an ordinary link.
        if (uriAction.AudioAttributesCompatParcelizer == null) {
            return true;
        }
        MediaUri mediaUri = MediaUri.AudioAttributesCompatParcelizer(uriAction.AudioAttributesCompatParcelizer);
        // Only targets classified as MEDIA or VIDEO_YOUTUBE are dropped.
        if (!(mediaUri.AudioAttributesCompatParcelizer == MediaUri.UriType.MEDIA || mediaUri.AudioAttributesCompatParcelizer == MediaUri.UriType.VIDEO_YOUTUBE)) {
            keep = true;
        }
        return keep;
    }

    private void setLinkAnnotations(List list) throws Exception {
        this.linkAnnotations = list;
    }

    private static void logLoadError(Throwable t) throws Exception {
        PdfLog.e("PSPDFKit.PdfView", t, "Exception while retrieving link annotations.");
    }

    public final ListItem getGestureListener() {
        return this.gestureListener;
    }

    private boolean isAnnotationAllowed(Annotation annotation) {
        // Used both when filtering loaded links and before every listener call, so ignored or
        // hidden annotations never reach the listeners.
        return !this.ignoredAnnotationTypes.contains(annotation.getType()) && AnnotationUtils2.isVisibleTopLevel(annotation);
    }

    /**
     * Runs on the main thread; the whole list is replaced so views from an earlier load never
     * linger.
     */
    private void onLinksLoaded(List list) throws Exception {
        PdfLog.d("PSPDFKit.PdfView", "Link annotations retrieved.");
        synchronized (this.annotationViews) {
            this.annotationViews.clear();
            this.annotationViews.addAll(list);
        }
        // New views have no screen rect yet, so rects are computed before the invalidate that
        // draws them.
        updateLinkRects();
        this.pageView.invalidate();
    }

    private AnnotationView createLinkView(Annotation annotation) throws Exception {
        // Link annotations get a view bound to the action handler; any other type gets a plain
        // AnnotationView.
        if (annotation.getType() == AnnotationType.LINK) {
            return new LinkAnnotationView((LinkAnnotation) annotation, this.linkActionHandler);
        }
        return new AnnotationView(annotation);
    }
}
