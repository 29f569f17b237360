package com.pspdfkit.framework.views.page;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.AnnotationOverlay;
import com.pspdfkit.framework.AnnotationTypeSets;
import com.pspdfkit.framework.AnnotationUtils2;
import com.pspdfkit.framework.GlobalServices;
import com.pspdfkit.framework.OverlayAnnotationViewManager;
import com.pspdfkit.framework.OverlayRenderer;
import com.pspdfkit.framework.OverlayView;
import com.pspdfkit.framework.PageRenderer;
import com.pspdfkit.framework.PdfTransformable;
import com.pspdfkit.framework.RxUtils;
import com.pspdfkit.framework.UiUtils;
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PageAnnotationManager implements PdfTransformable {

    final PageAnnotationContainer overlayView;

    /**
     * Annotations which have been added to this page using {@link #addAnnotation(Annotation)}.
     */
    private final List<Annotation> pendingAnnotations = new ArrayList<>();
    private final List<Annotation> recentAnnotations;
    private List<AnnotationOverlay> annotationViews = new ArrayList<>();
    private final EnumSet<AnnotationType> enabledTypes;
    private final EnumSet<AnnotationType> allowedTypes;
    private final Map<AnnotationOrigin, List<Annotation>> annotationsBySource;
    private final CompositeDisposable disposables;
    private final OverlayRenderer annotationFactory;
    private final PageLayout pageLayout;
    private boolean visible;
    private PageSelectionListener pageListener;
    private final List<Annotation> addedAnnotations;
    private Disposable renderDisposable;
    private Disposable loadDisposable;
    private PageLayout.State state;
    private boolean needsRefresh;

    PageAnnotationManager(PageLayout renderer, PdfConfiguration configuration,
            OverlayRenderer annotationFactory) {
        this.visible = false;
        this.disposables = new CompositeDisposable();
        this.addedAnnotations = new ArrayList<>();
        this.recentAnnotations = new ArrayList<>();
        this.enabledTypes = EnumSet.noneOf(AnnotationType.class);
        this.annotationsBySource = new HashMap<>();
        this.pageLayout = renderer;
        this.allowedTypes = UiUtils.getEnabledAnnotationTypes(configuration);
        this.annotationFactory = annotationFactory;
        // The defaults are seeded here and restored by recycle().
        enabledTypes.addAll(AnnotationTypeSets.DEFAULT_ENABLED_TYPES);
        // The container is created last, so it receives this manager with all fields already set.
        this.overlayView = new PageAnnotationContainer(renderer, this);
    }

    /**
     * Binds this {@link PageAnnotationManager} to a {@link PageLayout.State}, attaching the overlay
     * annotation view to the page. This will load the annotations of the page based on the rules
     * set forth by {@link PageAnnotationManager#enabledTypes}.
     *
     * @param state the {@link PageLayout.State} which this {@link PageAnnotationManager} is
     *              managing.
     */
    void bindPage(final PageLayout.State state, final PageSelectionListener listener) {
        this.pageListener = listener;
        this.state = state;
        // The overlay stays hidden until show() is called.
        this.overlayView.setVisibility(View.INVISIBLE);
        // A view can have only one parent, and Android throws if it is added while still attached
        // elsewhere.
        if (overlayView.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
        }
        pageLayout.addView(overlayView);
        // getState() is usable from here on, so the load can read the bound page.
        reloadAnnotations();
    }

    /**
     * Sets the annotations which the user has explicitly requested to be displayed on the
     * current page.
     *
     * @param annotations The list of {@link Annotation}s to add to this page.
     * @param isModified  whether the annotations in question are modified and as such need
     *                    re-rendering.
     */
    public void setUserAnnotations(final List<Annotation> annotations, boolean isModified) {
        final List<Annotation> userAnnotations = getAnnotationList(AnnotationOrigin.USER);
        // List.equals is order-sensitive, so the same annotations in another order are removed and
        // added again.
        final List<Annotation> newAnnotations = AnnotationTypeSets.filterAnnotations(annotations);
        // If the existing user annotations are the same as the annotations introduced no need to
        // do anything.
        if (userAnnotations.equals(newAnnotations)) {
            return;
        }

        // If there was a previous set of user annotations, remove them all in one go.
        if (!userAnnotations.isEmpty()) {
            // Invalidation is skipped here because the update below and the optional refresh cover
            // the rendering.
            removeAnnotationList(AnnotationOrigin.USER, userAnnotations, false, null);
        }

        // Add the new user annotations.
        updateAnnotationList(AnnotationOrigin.USER, newAnnotations, !visible, false, null);

        // If we were requested to, refresh the rendering of the page without notifying listeners.
        if (isModified) {
            refreshRendering(visible, false, true, null);
        }
    }

    /**
     * Removes an annotation from the current list of annotations on the page. This will not
     * re-render the page.
     *
     * @param annotation {@link Annotation} to remove from this {@link PageAnnotationManager}.
     */
    public void removeAnnotation(Annotation annotation) {
        // If the annotation was not established to currently be on the page we can do nothing.
        if (!pendingAnnotations.contains(annotation)) {
            return;
        }
        pendingAnnotations.remove(annotation);
        // Overlay-visible annotations only leave the overlay. The rest leave the page state, and
        // needsRefresh forces the next applyAnnotations() to update properties.
        if (isVisible(annotation)) {
            this.overlayView.removeAnnotation(annotation);
        } else {
            getState().remove(annotation);
            needsRefresh = true;
        }
    }

    /**
     * Checks whether the annotation passed is currently displayed in any of the annotation
     * collections in this annotation manager.
     *
     * @param annotation the annotation to check for visibility.
     * @return {@code true} if the annotation is visible, or {@code false} otherwise.
     */
    public boolean isVisible(Annotation annotation) {
        // Recent annotations are never overlay-visible, even when their type is enabled. This
        // check runs first so it overrides every later rule.
        if (recentAnnotations.contains(annotation)) {
            return false;
        }
        final RectF boundaryBox = annotation.getBoundingBox(null);
        if (boundaryBox.width() == 0 || boundaryBox.height() == 0) {
            return false;
        }
        if (AnnotationUtils2.isAutoCadShxText(annotation)) {
            return false;
        }
        if (isTypeEnabled(annotation.getType())) {
            return true;
        }
        // If any of the other collections of the annotations contain this annotation instance,
        // then it is displayed by this page layout.
        final Collection<List<Annotation>> annotationLists = annotationsBySource.values();
        for (final List<Annotation> annotations : annotationLists) {
            if (annotations != null && annotations.contains(annotation)) {
                return true;
            }
        }
        return false;
    }

    public boolean isEditable(Annotation annotation) {
        return (!isHidden(annotation) && AnnotationUtils2.isVisibleTopLevel(annotation));
    }

    /**
     * Manually requests the re-rendering of a specific annotation.
     *
     * @param annotation {@link Annotation} to refresh the rendering of.
     */
    void refreshAnnotation(Annotation annotation) {
        // Annotations for a page other than the bound one are ignored. getState() throws if no
        // page is bound yet.
        if (annotation.write.a(1, Integer.MIN_VALUE).intValue() != getState().getPageIndex()) {
            return;
        }

        if (pageLayout.getPageEditor().getEditedAnnotations().contains(annotation)
                && PageEditorHelper.isHandledByEditor(annotation)) {
            // Annotations handled by the page editor are refreshed by the editor.
            pageLayout.getPageEditor().refreshAnnotation(annotation);
        } else {
            // If the annotation is not displayed as an overlay, only the page rendering needs to
            // be refreshed.
            if (!isVisible(annotation)) {
                this.pageLayout.refreshRendering(null);
                return;
            }

            // Avoid attaching the annotations if the reload has not happened yet.
            if (loadDisposable != null && !loadDisposable.isDisposed()) {
                // While a load is still running, attaching now would be replaced when it
                // completes. Restarting the load disposes the running one and picks up this
                // annotation as well.
                reloadAnnotations();
                return;
            }

            // Add the annotation to the list of annotations.
            if (!getState().contains(annotation)) {
                getState().add(annotation);
            }

            if (this.overlayView.showAnnotation(annotation, false)) {
                // Keep record of the annotation so that we include it to the list of rendered
                // annotations.
                addedAnnotations.add(annotation);

                // Cancel any pending refresh and schedule a new one after a short delay.
                RxUtils.dispose(renderDisposable);
                renderDisposable = null;

                // Debounce: every call disposes the previous timer, so a burst yields a single
                // refreshPending() on the main thread covering all collected annotations. For
                // example, three calls 30 ms apart give one refresh about 100 ms after the last
                // call.
                renderDisposable = Completable.timer(100, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::refreshPending);
                disposables.add(renderDisposable);
            }
        }
    }

    /**
     * Recycles this {@link PageAnnotationManager} and prepares it for the next time it is used to
     * display annotations on a page.
     */
    @Override
    public void recycle() {
        // Reset the state of the manager.
        this.visible = false;
        // Disposing first stops pending timers, loads and render chains from running against the
        // state cleared below.
        this.disposables.clear();
        this.addedAnnotations.clear();
        this.pendingAnnotations.clear();
        this.needsRefresh = false;
        this.recentAnnotations.clear();
        this.enabledTypes.clear();
        // enabledTypes goes back to the same defaults the constructor sets.
        this.enabledTypes.addAll(AnnotationTypeSets.DEFAULT_ENABLED_TYPES);
        this.annotationsBySource.clear();
        this.overlayView.recycle();
        this.pageLayout.removeView(overlayView);

        // Detach any remaining annotation views.
        for (final AnnotationOverlay overlay : annotationViews) {
            // Overlays created for this page are handed back to the factory so they can serve the
            // next bound page.
            annotationFactory.attachOverlay(overlay);
        }
        annotationViews.clear();
    }

    private void refreshPending() throws Exception {
        // addedAnnotations is cleared in the completion callback, after the rendering it fed has
        // finished.
        refreshAnnotations(addedAnnotations, addedAnnotations::clear);
    }

    private void refreshAnnotations(final List<? extends Annotation> annotations, final Callback2 callback) {
        applyAnnotations(annotations, false, false, true, callback);
    }

    /**
     * Bring all added annotations to the front of the {@link ViewGroup} so they are visible.
     *
     * @param annotations all annotations on the current page.
     */
    private void bringAnnotationsToFront(List<Annotation> annotations) throws Exception {
        for (final Annotation annotation : annotations) {
            // If this annotation is not visible, we do not have anything to bring to front.
            if (!isVisible(annotation)) {
                continue;
            }
            final AnnotationOverlay overlay = overlayView.findAnnotationView(annotation);
            // OverlayView instances keep their position in the z order.
            if (overlay != null && !(overlay instanceof OverlayView)) {
                overlay.getView().bringToFront();
            }
        }
    }

    /**
     * Returns the {@link AnnotationOverlay} displaying the annotation passed, if there is one.
     *
     * @param annotation the {@link Annotation} to find the view for.
     * @return the view displaying the annotation, or {@code null} if there is none.
     */
    public AnnotationOverlay getAnnotationView(Annotation annotation) {
        AnnotationOverlay overlay = overlayView.findAnnotationView(annotation);
        if (overlay != null) {
            return overlay;
        }
        for (final AnnotationOverlay candidate : annotationViews) {
            // The match is by identity, not equals().
            if (annotation == candidate.getAnnotation()) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Creates an {@link AnnotationOverlay} for the annotation passed. This implements the following
     * behaviour:
     *
     * - If any of the {@link AnnotationOverlay} views previously detached by the
     *   {@link PageAnnotationManager#overlayView} are available, we will re-use them.
     * - Otherwise asks the {@link OverlayRenderer} to create one for us.
     *
     * @param annotation the {@link Annotation} to create the new {@link AnnotationOverlay} for.
     * @return an {@link AnnotationOverlay} view that will wrap the annotation view for the
     *         annotation passed.
     */
    AnnotationOverlay createAnnotationView(Annotation annotation) {
        // A view previously detached for this annotation is reused when possible. An unusable one
        // goes back to the factory before a new one is created.
        AnnotationOverlay overlay = overlayView.detachAnnotationView(annotation);
        if (overlay == null || !overlay.isReusable()) {
            if (overlay != null) {
                // Discard this overlay as it can no longer be reused for the next annotations.
                detachAnnotationView(overlay);
            }
            overlay = annotationFactory.createOverlay(annotation, AnnotationOverlayRenderStrategy.Strategy.PLATFORM_RENDERING);
        }

        if (!this.annotationViews.contains(overlay)) {
            this.annotationViews.add(overlay);
        }

        if (recentAnnotations.contains(annotation)) {
            // The annotation moves to the head of the list. detachAnnotationView() scans from the
            // head, so this annotation is tried first there.
            recentAnnotations.remove(annotation);
            recentAnnotations.add(0, annotation);
        }
        return overlay;
    }

    private void showAnnotationsAndCallback(final List<Annotation> annotations, final Callback2 callback) {
        overlayView.showAnnotations(annotations, true);
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Loads the annotations of the page.
     *
     * @return an observable emitting the list of annotations on the page, or nothing if loading
     *         fails.
     */
    private Observable<List<Annotation>> loadAnnotations() {
        // Load errors are turned into an empty stream. In that case onAnnotationsLoaded() never
        // runs for this load and onAnnotationOverlayReady() is not called.
        return getState().getDocument().getAnnotationProvider()
                .getAnnotationsAsync(getState().getPageIndex())
                .onErrorResumeNext(Observable.empty())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sets the types of annotations which are displayed as overlays and reloads the annotations
     * of the page if they changed.
     *
     * @param types the list of {@link AnnotationType}s which are to be displayed as overlays.
     */
    public void setEnabledTypes(EnumSet<AnnotationType> types) {
        // The comparison uses the filtered set, so passing unsupported types alone never triggers
        // a reload.
        final EnumSet<AnnotationType> a = AnnotationTypeSets.filterTypes(types);

        // If we already have the same types enabled, we can do nothing.
        if (enabledTypes.equals(a)) {
            return;
        }

        // Remove old and update.
        enabledTypes.clear();
        enabledTypes.addAll(a);
        reloadAnnotations();
    }

    /**
     * Adds an annotation to the page. Visible annotations are added to the overlay container,
     * others are rendered with the page.
     *
     * @param annotation The {@link Annotation} to add to this page.
     */
    public void addAnnotation(Annotation annotation) {
        // If the annotation is already added we don't do anything.
        if (pendingAnnotations.contains(annotation)) {
            return;
        }

        pendingAnnotations.add(annotation);
        // The duplicate check above keeps pendingAnnotations free of repeats.
        if (isVisible(annotation)) {
            // If the annotation is visible we can directly add it to the overlay container.
            this.overlayView.addPendingAnnotation(annotation);
        } else {
            // Otherwise we refresh the rendering by adding it to the state.
            getState().add(annotation);
            needsRefresh = true;
        }
    }

    /**
     * Returns the state this {@link PageAnnotationManager} is bound to by
     * {@link PageAnnotationManager#bindPage(PageLayout.State, PageSelectionListener)}.
     *
     * @return the {@link PageLayout.State} which this {@link PageAnnotationManager} is bound to.
     */
    private PageLayout.State getState() {
        if (this.state == null) {
            // Every method that reaches the page state requires bindPage() to have run first.
            throw new IllegalStateException(
                    "State can only be accessed after the page has been bound using bindPage().");
        }
        return this.state;
    }

    /**
     * Removes the annotations passed from the page and calls the callback
     * function when the page has been re-rendered.
     *
     * @param annotations the list of annotations to remove from the page.
     * @param callback    the callback to call when the annotations are removed from the page.
     */
    public void hideAnnotationsAndCallback(final List<? extends Annotation> annotations,
            final Callback2 callback) {
        for (final Annotation annotation : annotations) {
            removeAnnotation(annotation);
        }
        applyAnnotations(annotations, false, false, true, callback);
    }

    /**
     * Adds an annotation to the internal annotations of the page.
     *
     * @param annotation     the annotation to add as an internal annotation to the list.
     * @param sendAppearance if {@code true} the rendering of the page is refreshed right away,
     *                       otherwise the annotation is presented immediately.
     * @param callback       the callback to call once the rendering is updated.
     */
    public void addAnnotationInternal(Annotation annotation,
            boolean sendAppearance,
            final Callback2 callback) {
        // With sendAppearance the rendering is invalidated. Without it the change is presented
        // immediately instead.
        updateAnnotationList(AnnotationOrigin.INTERNAL, Collections.singletonList(annotation),
                !sendAppearance, sendAppearance, callback);
    }

    /**
     * Removes an annotation from the internal annotations of the page and refreshes the rendering.
     *
     * @param annotation the annotation to remove from the internal annotations.
     * @param callback   the callback to call once the rendering is updated.
     */
    public void showAnnotation(final Annotation annotation,
            final Callback2 callback) {
        // Removing the annotation from the INTERNAL list lets it render with the page again, with
        // invalidation on.
        removeAnnotationList(AnnotationOrigin.INTERNAL, Collections.singletonList(annotation), true, callback);
    }

    /**
     * Updates an annotation list depending on the settings specified by the caller.
     *
     * @param origin                the source of the annotation list.
     * @param annotations           the new annotations to be presented.
     * @param presentImmediately    should the annotations be presented immediately?
     * @param invalidateRendering   should the rendering be invalidated?
     * @param callback              the callback call when the rendering is updated.
     */
    private void updateAnnotationList(AnnotationOrigin origin, final List<? extends Annotation> annotations,
            boolean presentImmediately, boolean invalidateRendering, final Callback2 callback) {
        // If both lists point to the same instance (IE. same memory reference) we don't do
        // anything.
        final List<Annotation> annotationList = getAnnotationList(origin);
        // This is an identity check only. An equal but distinct list goes through the loop, where
        // contains() skips every element.
        if (annotationList == annotations) {
            return;
        }

        // Add all annotations which are not present in the old list yet.
        final List<Annotation> changedAnnotations = new ArrayList<>();
        for (Annotation annotation : annotations) {
            if (annotationList.contains(annotation)) {
                continue;
            }
            // isVisible() is checked before the annotation joins the list on the next line, so the
            // list-membership rule in isVisible() does not yet apply. Only annotations that stay
            // out of the overlay are pushed into the page state for rendering.
            if (!isVisible(annotation)) {
                changedAnnotations.add(annotation);
            }
            annotationList.add(annotation);
        }

        if (!changedAnnotations.isEmpty()) {
            for (Annotation annotation : changedAnnotations) {
                getState().add(annotation);
            }

            overlayView.removeAnnotations(changedAnnotations, presentImmediately);
            if (invalidateRendering) {
                refreshRendering(!visible, false, true, callback);
            }
        }
    }

    /**
     * Checks whether this {@link PageAnnotationManager} allows for this type of annotation to be
     * displayed.
     *
     * @param type the type of annotation.
     * @return {@code true} if the type of annotations are allowed, {@code false} otherwise.
     */
    boolean isTypeEnabled(AnnotationType type) {
        return enabledTypes.contains(type);
    }

    enum AnnotationOrigin {
        USER,
        INTERNAL;
    }

    private void reattachAnnotation(final AnnotationOverlay overlay) throws Exception {
        detachAnnotationView(overlay);
    }

    /**
     * @return A new {@link Consumer} that, when called, updates the page for the loaded
     *         annotations.
     */
    private Consumer<? super List<Annotation>> createRemoveConsumer() {
        return this::onAnnotationsLoaded;
    }

    private Consumer<? super List<Annotation>> createReloadConsumer() {
        return this::bringAnnotationsToFront;
    }

    private void onAnnotationsLoaded(final List<Annotation> annotations) throws Exception {
        // Figure out if any annotations changed their visibility.
        for (final Annotation annotation : annotations) {
            // The state is synced first, so the comparison below works against up-to-date
            // visibility.
            toggleVisibility(annotation);
        }

        final List<Annotation> overlayedAnnotations = overlayView.getAnnotations();

        // If there are any new annotations or different number of annotations than before.
        final List<Annotation> displayedAnnotations = new ArrayList<>();
        boolean changed = false;
        for (final Annotation annotation : annotations) {
            if (isVisible(annotation)) {
                displayedAnnotations.add(annotation);
                changed |= !overlayedAnnotations.contains(annotation);
            }
        }
        // The overlay is unchanged only when no visible annotation is new and the counts match. If
        // the overlay holds A and B and the load yields visible A and B, it is ready without a
        // re-render. If the load yields only A, the counts 1 and 2 differ and the overlay is
        // replaced.
        if (!changed && displayedAnnotations.size() == overlayedAnnotations.size()) {
            pageLayout.onAnnotationOverlayReady();
            return;
        }

        // Reload annotations.
        final boolean hidden = !visible;
        overlayView.replaceAnnotations(displayedAnnotations, hidden);
        refreshRendering(visible, false, true,
                pageLayout::onAnnotationOverlayReady);
    }

    private void reloadAnnotations() {
        if (loadDisposable != null) {
            // remove() also disposes. It returns false after recycle() has cleared the composite,
            // which has already disposed the old load.
            if (disposables.remove(loadDisposable)) {
                loadDisposable.dispose();
            }
        }

        final EnumSet<AnnotationType> typesToAdd = EnumSet.noneOf(AnnotationType.class);
        for (Annotation recentAnnotation : recentAnnotations) {
            typesToAdd.add(recentAnnotation.getType());
        }
        final PageLayout.State state = getState();
        for (AnnotationType type : EnumSet.allOf(AnnotationType.class)) {
            // A type is rendered with the page if it is allowed by the configuration, or if it is
            // enabled and no recent annotation has that type.
            if (allowedTypes.contains(type) || (isTypeEnabled(type) && !typesToAdd.contains(type))) {
                state.add(type);
            } else {
                state.remove(type);
            }
        }
        loadDisposable = loadAnnotations().doOnNext(createRemoveConsumer()).subscribe();
        disposables.add(loadDisposable);
    }

    /**
     * Removes all or a few annotations from the specified annotation list.
     *
     * @param annotationsListType the source of the annotation list.
     * @param annotations         the annotations that should be removed from the annotation list.
     * @param invalidate          should the rendering be invalidated?
     * @param callback            the callback that is called once the rendering is updated.
     */
    private void removeAnnotationList(AnnotationOrigin annotationsListType, List<? extends Annotation> annotations,
            boolean invalidate, final Callback2 callback) {
        final List<Annotation> annotationList = getAnnotationList(annotationsListType);

        // Find the annotations that should removed from the page.
        final List<Annotation> annotationsForRemoval = new ArrayList<>();

        // When the caller passes the stored list itself, it is copied before clearing, because
        // removing from a list while iterating it would throw ConcurrentModificationException.
        // isVisible() is then checked after the list was emptied, so membership in this list no
        // longer counts toward visibility.
        if (annotationList == annotations) {
            List<Annotation> annotationsToRemove = new ArrayList<>(annotationList);
            annotationList.clear();

            for (Annotation annotation : annotationsToRemove) {
                if (!isVisible(annotation)) {
                    annotationsForRemoval.add(annotation);
                }
            }
        } else {
            for (Annotation annotation : annotations) {
                if (annotationList.contains(annotation)) {
                    annotationList.remove(annotation);

                    if (!isVisible(annotation)) {
                        annotationsForRemoval.add(annotation);
                    }
                }
            }
        }

        if (!annotationsForRemoval.isEmpty()) {
            for (Annotation annotation : annotationsForRemoval) {
                getState().remove(annotation);
            }

            overlayView.showAnnotations(annotationsForRemoval, false);
            if (invalidate) {
                refreshRendering(true, false, true, callback);
            }
        }
    }

    private List<Annotation> getAnnotationList(AnnotationOrigin annotationsListType) {
        // Lists are created lazily and never stored as null. The returned list is live, and
        // callers mutate it directly.
        List<Annotation> annotationList = annotationsBySource.get(annotationsListType);
        if (annotationList == null) {
            annotationList = new ArrayList<>();
            annotationsBySource.put(annotationsListType, annotationList);
        }
        return annotationList;
    }

    /**
     * Adds the initial annotations to the page and refreshes the rendering.
     *
     * @param annotations The annotations to be displayed.
     * @param callback    the callback to call once the rendering is updated.
     */
    public void setInitialAnnotations(final List<? extends Annotation> annotations, final Callback2 callback) {
        for (Annotation annotation : annotations) {
            addAnnotation(annotation);
        }
        applyAnnotations(annotations, false, false, true, callback);
    }

    /**
     * Applies the list of visible annotations in the document.
     * @param annotations array of annotations that are visible on the page.
     * @param validate Specifies whether the annotations should be validated.
     */
    public void setAnnotations(final List<? extends Annotation> annotations, boolean validate, final Callback2 callback) {
        applyAnnotations(annotations, validate, true, false, callback);
    }

    private void applyAnnotations(final List<? extends Annotation> annotations, boolean validate, boolean refresh, boolean updateDisplayList, final Callback2 callback) {
        boolean anyContentChanged = false;
        boolean anyPropertyChanged = false;
        // Capacity is reserved only when validation can collect elements.
        final int capacity = validate ? annotations.size() : 0;
        final List<Annotation> elementsToShow = new ArrayList<>(capacity);
        for (Annotation annotation : annotations) {
            // Each annotation is synchronized before its state is read below.
            annotation.AudioAttributesImplBaseParcelizer.synchronizeToNativeObjectIfAttached();

            // Update displayed content
            if (refresh && !PageRenderer.FILE_ANNOTATION_TYPES.contains(annotation.getType())) {
                // Attached annotations require the page content to be refreshed.
                boolean shouldInvalidate = (annotation.RemoteActionCompatParcelizer != null
                        && annotation.AudioAttributesImplBaseParcelizer.getNativeAnnotation() != null);
                if (shouldInvalidate) {
                    anyContentChanged = true;
                }
            }

            // Update annotation properties
            boolean isCurrentlyVisibleOnPage = isVisible(annotation);
            boolean updateAnnotation = isCurrentlyVisibleOnPage || needsRefresh || isEditable(annotation);
            anyPropertyChanged |= updateAnnotation && !isCurrentlyVisibleOnPage;

            if (validate) {
                // Annotations the overlay could host but does not show yet are collected, removed
                // before the re-render and shown once it completes.
                if (!isCurrentlyVisibleOnPage && AnnotationTypeSets.isOverlayCandidate(annotation)) {
                    elementsToShow.add(annotation);
                }
            }
        }

        if (!elementsToShow.isEmpty()) {
            overlayView.removeAnnotations(elementsToShow, true);
        }

        if (!elementsToShow.isEmpty()) {
            final Callback2 oldCallback = callback;
            // The original callback is wrapped so overlays for these annotations are shown only
            // after the page has re-rendered without them, and the caller is notified after that.
            Callback2 newCallback = () -> showAnnotationsAndCallback(elementsToShow, oldCallback);
            refreshRendering(anyPropertyChanged, anyContentChanged, updateDisplayList, newCallback);
        } else {
            refreshRendering(anyPropertyChanged, anyContentChanged, updateDisplayList, callback);
        }
    }

    private void refreshRendering(boolean anyPropertyChanged, boolean anyContentChanged, boolean updateDisplayList,
            final Callback2 callback) {
        // Order of the chain: overlay update, then page cache update on the scheduler from
        // getNgManager(), then listener notification, then page re-render. finishOverlayUpdate()
        // runs only if the whole chain completes.
        Completable task = overlayView.createAnnotationUpdateTask().subscribeOn(AndroidSchedulers.mainThread());
        if (anyPropertyChanged || anyContentChanged) {
            task = task.subscribeOn(AndroidSchedulers.mainThread())
                    .andThen(GlobalServices.getPageCache()
                            .updatePage(getState().getDocument(), getState().getPageIndex())
                            .subscribeOn(GlobalServices.getNgManager().getScheduler())
                            .observeOn(AndroidSchedulers.mainThread()))
                    .andThen(Completable.fromAction(() -> notifyPageListener(anyContentChanged)));
        }

        if (anyPropertyChanged) {
            task = task.andThen(Completable.create(e -> refreshPage(updateDisplayList, e)))
                    .doFinally(this::clearDirtyFlag);
        }

        disposables.add(task.subscribe(() -> finishOverlayUpdate(callback)));
    }

    private void notifyPageListener(boolean notify) throws Exception {
        if (notify) {
            // pageListener is set by bindPage(). It is notified only when content changed.
            pageListener.onPageSelected(getState().getPageIndex());
        }
    }

    private void refreshPage(boolean updateDisplayList, final CompletableEmitter e) throws Exception {
        try {
            // Every branch must complete the emitter exactly once. Otherwise the chain never
            // finishes and the callback is never called.
            if (pageLayout.isPageVisibleToUser()) {
                pageLayout.refreshRendering(((page, quality) -> {
                    e.onComplete();
                }));
            } else if (updateDisplayList) {
                // If the page is not visible to the user, just draw the new stuff
                pageLayout.refreshRendering(true, ((page, quality) -> {
                    e.onComplete();
                }));
            } else {
                e.onComplete();
            }
        } catch (IllegalStateException exception) {
            // Updating of annotations might take some time and page might have been rebound in the meantime.
            PdfLog.w("PSPDFKit.PdfView", "Attempted to refresh page render after rebinding...");
            e.onComplete();
        }
    }

    private void finishOverlayUpdate(final Callback2 callback) throws Exception {
        // Pending annotations are attached before the caller learns the update is done.
        overlayView.attachPendingAnnotations();

        if (callback != null) {
            callback.onComplete();
        }
    }

    private void clearDirtyFlag() throws Exception {
        needsRefresh = false;
    }

    /**
     * Interface that observes the complete action of rendering an annotation.
     */
    public interface Callback2 {
        /**
         * A callback called when the rendering of the annotations is complete.
         */
        void onComplete();
    }

    /**
     * Brings the views of the annotations passed to the front and refreshes the rendering.
     *
     * @param annotations the annotations to update.
     */
    public void updateAnnotations(List<Annotation> annotations) {
        // Single.just runs synchronously on the calling thread, so views are brought to the front
        // before applyAnnotations() starts.
        final Disposable disposable = Single
                .just(annotations)
                .doOnSuccess(createReloadConsumer())
                .subscribe(Functions.emptyConsumer(), Functions.ERROR_CONSUMER);
        disposables.add(disposable);
        applyAnnotations(annotations, false, true, true, null);
    }

    /**
     * Shows the hidden annotations.
     */
    void show() {
        visible = true;
        overlayView.setVisibility(View.VISIBLE);
        overlayView.requestLayout();
    }

    /**
     * Removes the views passed from the page and returns them to the factory.
     *
     * @param views              the views that will be removed.
     * @param waitForRerendering whether to wait for the re-rendering to complete or not.
     */
    void removeAnnotationViews(List<AnnotationOverlay> views, boolean waitForRerendering) {
        boolean attemptedUnlink = false;
        for (final AnnotationOverlay overlay : views) {
            // Remove the annotation from the view hierarchy to avoid changes through input events
            ViewGroup parent = (ViewGroup) overlay.getView().getParent();
            if (parent != null) {
                parent.removeView(overlay.getView());
            }
            annotationViews.remove(overlay);

            // For attached and currently visible annotations try to update the new rendering
            // to avoid unnecessary reloading.
            final Annotation annotation = overlay.getAnnotation();
            // This is only true for an annotation whose RemoteActionCompatParcelizer is set and
            // whose AudioAttributesImplBaseParcelizer has a native annotation.
            boolean holder = annotation != null &&
                    (annotation.RemoteActionCompatParcelizer != null
                            && annotation.AudioAttributesImplBaseParcelizer.getNativeAnnotation() != null);

            boolean mayShowReactively = holder && isEditable(annotation) &&
                    isVisible(annotation) && !waitForRerendering;

            boolean unlinked;
            if (mayShowReactively) {
                unlinked = overlayView.removeAnnotationView(overlay);
                // If the factory does not take the view back, show a new view for the annotation
                // and detach the old one once the overlay has been updated.
                if (!annotationFactory.removeOverlay(overlay)) {
                    final AnnotationOverlay newOverlay = ((OverlayAnnotationViewManager) annotationFactory).createViewFor(
                            annotation);
                    overlayView.addView(newOverlay.getView());

                    // The old overlay is handed back only after the overlay update task completes,
                    // so the new view is in place before the old one goes.
                    disposables.add(
                            overlayView.createAnnotationUpdateTask().subscribe(
                                    () -> reattachAnnotation(overlay)));
                }
            } else {
                unlinked = false;
            }
            // Views that were not unlinked go straight back to the factory.
            if (!unlinked) {
                detachAnnotationView(overlay);
            }
            attemptedUnlink |= unlinked;
        }

        // If any of the views have been unlinked, reload the annotations to bring their views
        // back to the front.
        if (attemptedUnlink) {
            // Unlinked views may now be behind others, so the page annotations are loaded again
            // and brought to the front.
            disposables.add(loadAnnotations().doOnNext(createReloadConsumer()).subscribe());
        }
    }

    AnnotationOverlay attachAnnotationView(Annotation annotation) {
        // If the factory can provide the view for the annotation, use it directly.
        if (((OverlayAnnotationViewManager) annotationFactory).isWithinMemoryBudget(annotation)) {
            return ((OverlayAnnotationViewManager) annotationFactory)
                    .createViewFor(annotation);
        }

        if (isVisible(annotation)) {
            // Once recorded as recent, isVisible() reports false for this annotation, so later
            // checks leave it in the page render instead of the overlay.
            if (!recentAnnotations.contains(annotation)) {
                recentAnnotations.add(annotation);
            }
            if (enabledTypes.contains(annotation.getType())) {
                // Marking the manager visible before reloading makes later refreshes treat the
                // overlay as shown.
                visible = true;
                reloadAnnotations();
            } else {
                // Update the overlay for the annotation, and update the rendering.
                overlayView.showAnnotations(Collections.singletonList(annotation), false);
                if (toggleVisibility(annotation)) {
                    refreshRendering(true, false, true, null);
                }
            }
        }

        // Return no overlay view for these annotations.
        return null;
    }

    private boolean isHidden(Annotation annotation) {
        // An annotation whose type is in the configured allowed types counts as hidden regardless
        // of the pending list.
        if (allowedTypes.contains(annotation.getType())) return true;

        return pendingAnnotations.contains(annotation);
    }

    private boolean toggleVisibility(Annotation annotation) {
        final PageLayout.State state = getState();
        // This keeps state membership in line with visibility and returns true only when the state
        // actually changed, so callers re-render only then.
        if (!isHidden(annotation) && !isVisible(annotation)) {
            if (state.contains(annotation)) {
                state.remove(annotation);
                return true;
            }
        } else if (!state.contains(annotation)) {
            state.add(annotation);
            return true;
        }
        return false;
    }

    void detachAnnotationView(AnnotationOverlay overlay) {
        // The overlay is handed back to the factory and then dropped from this manager's views.
        annotationFactory.attachOverlay(overlay);
        annotationViews.remove(overlay);

        if (recentAnnotations.isEmpty()) {
            return;
        }

        // Find the first recent annotation for which the factory can provide a view.
        Annotation previousAnnotation = null;
        // The scan follows list order, so annotations recently moved to the head by
        // createAnnotationView() are considered first. Only the first one within the memory budget
        // is handled per call.
        for (final Annotation candidate : recentAnnotations) {
            if (((OverlayAnnotationViewManager) annotationFactory).isWithinMemoryBudget(candidate)) {
                previousAnnotation = candidate;
                break;
            }
        }

        // Remove it from the recent annotations and update the rendering if needed.
        if (previousAnnotation != null && !isVisible(previousAnnotation) &&
                recentAnnotations.contains(previousAnnotation)) {
            // Removing the annotation from the recent list lets isVisible() apply the usual rules
            // to it again before the state is toggled.
            recentAnnotations.remove(previousAnnotation);
            overlayView.removeAnnotations(Collections.singletonList(previousAnnotation), false);
            if (toggleVisibility(previousAnnotation)) {
                refreshRendering(true, false, true, null);
            }
        }
    }
}
