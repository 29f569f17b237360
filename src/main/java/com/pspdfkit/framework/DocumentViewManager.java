/*
 * Owns the document view shown inside a fragment's content frame, and the loading, placeholder,
 * password and overlay views stacked with it. createContentLayout builds the frame with a loading
 * view and an optional placeholder image. initViewsAsync later inflates a DocumentView, configures
 * it on a background scheduler and attaches it on the main thread. After the attached view's first
 * global layout in the current frame, a LayoutContainer pairing frame and view is published into
 * pendingContainers, and changes to background, zoom, scrolling, loading and overlays are routed
 * through that cache. release tears this down and starts a fresh cache so the cycle can run again.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.FormEditor;
import com.pspdfkit.framework.views.page.LoadingView;
import com.pspdfkit.framework.views.page.PageEditor;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.PdfLog;
import com.tevapharm.tevameetings.R;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o.CameraUnavailableException;
import o.FragmentContainerView;
import shared.Annotation;
import shared.FormElement;
import shared.PasswordView;
import shared.ViewFactory;

/**
 * While documentView is null most getters fall back to a neutral value (-1, null, an empty list,
 * 1.0 or false), so callers may query state before initialization has finished.
 */
public final class DocumentViewManager {

    private final PdfFragment fragment;
    /**
     * Assigned only in attachDocumentView on the main thread, and only if its frame is still the
     * current content layout; cleared by release.
     */
    DocumentView documentView;
    /**
     * Holds the LayoutContainer once the document view has laid out; release swaps in a new
     * instance, so later subscriptions wait for the next published container.
     */
    LazyValueCache<LayoutContainer> pendingContainers = new LazyValueCache<>();
    private final ViewFactory viewFactory;
    private AnnotationProvider documentState;
    private ContentCoordinator contentCoordinator;
    private AnnotationOverlayRenderStrategy renderStrategy;
    private OverlayRenderer annotationViewsFactory;
    private FrameLayout contentLayout;
    /**
     * Non-null while an initialization is in flight; initDocumentView uses it to avoid starting a
     * second one, and doFinally clears it.
     */
    private Disposable disposable;
    /**
     * Scheduler created for one initialization; shut down once the view is attached or discarded,
     * or awaited for up to 5000 ms by release.
     */
    private PriorityScheduler initToken;
    private LoadingView loadingView;
    private ImageView backgroundImage;
    private ViewHelper cachedHelper;
    /**
     * Kept so detachDocumentView can unregister it if the view is torn down before its first
     * layout.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    // -1 means no custom background color has been set.
    private int backgroundColor = -1;
    /**
     * Remembered even while no content layout exists, so createContentLayout can apply it later.
     */
    private Drawable placeholder;

    /**
     * Becomes true once the visible pages have rendered; release resets it.
     */
    private boolean hidden;

    public DocumentViewManager(PdfFragment fragment, AnnotationProvider documentState, ContentCoordinator contentCoordinator, ViewFactory viewFactory) {
        this.fragment = fragment;
        this.documentState = documentState;
        this.contentCoordinator = contentCoordinator;
        this.viewFactory = viewFactory;
    }

    public final int getPageIndexAt(int y) {
        return documentView == null ? -1 : documentView.getPageIndexAt(y);
    }

    public final int getBackgroundColor() {
        // Without a custom color, resolves a color resource through
        // CameraUnavailableException.write using the fragment context; requireContext throws if
        // the fragment is not attached.
        return backgroundColor == -1 ? CameraUnavailableException.write(this.fragment.requireContext(), 2131099936) : backgroundColor;
    }

    public final double getLoadingProgress() {
        LoadingView loadingView = this.loadingView;
        // Reports 1.0, fully loaded, when there is no loading view, for example before
        // createContentLayout or after release.
        return loadingView != null ? loadingView.getLoadingProgress() : 1.0D;
    }

    public final DocumentView getDocumentView() {
        // Never starts initialization, so this stays null until attachDocumentView has run.
        return this.getOrCreateDocumentView(false);
    }

    public final Maybe<DocumentView> observeDocumentView() {
        // Emits at once when a container is already cached; otherwise waits on the cache's single
        // and maps the container to its document view.
        LayoutContainer container = this.pendingContainers.getValue();
        return container != null ? Maybe.just(container.document) :
                this.pendingContainers.getValueSingle().map(DocumentViewManager::getDocumentOf);
    }

    public final List<MediaContentState> getMediaContentStates() {
        return this.documentView != null ? this.documentView.getMediaContentStates() : new ArrayList<>();
    }

    public final int getCurrentPage() {
        return this.documentView == null ? -1 : this.documentView.getPage();
    }

    public final PasswordView getFeatures() {
        // blockingGet holds the calling thread until a container has been published, then returns
        // its lazily created password view.
        return this.pendingContainers.getValueSingle().blockingGet().getPasswordView();
    }

    public final List<Annotation> getSelectedAnnotations() {
        return this.documentView != null ? this.documentView.getSelectedAnnotations() : Collections.emptyList();
    }

    public final FormElement getSelectedFormElement() {
        return this.documentView != null ? this.documentView.getSelectedFormElement() : null;
    }

    public final TextSelection getTextSelection() {
        return this.documentView == null ? null : this.documentView.getTextSelection();
    }

    public final ViewStateHolder.ViewState getViewState() {
        return this.documentView == null ? null : this.documentView.getViewState();
    }

    public final List<Integer> getVisiblePages() {
        return this.documentView != null ? this.documentView.getVisiblePages() : new ArrayList<>();
    }

    public final boolean hasPending() {
        return this.pendingContainers.hasValue();
    }

    public final void updateLoadingIndicator() {
        // Hiding waits for the published container, so the indicator stays up until the document
        // view has been laid out.
        this.addLayoutCallback((layout, view) -> this.hideLoadingView(layout, view));
    }

    public final boolean isTopContainerVisible() {
        // False until a container exists and its overlay view has been created and made visible.
        return this.pendingContainers.hasValue() && this.pendingContainers.requireValue().isOverlayVisible();
    }

    public final boolean isDocumentLoaded() {
        // Returns true when there is no document view, so only an existing view that reports
        // itself unloaded gives false.
        return this.documentView == null || this.documentView.isDocumentLoaded();
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final boolean isPasswordViewVisible() {
        return this.pendingContainers.hasValue() && this.pendingContainers.requireValue().isPasswordVisible();
    }

    public final boolean isInteractionLocked() {
        return this.documentView != null && this.documentView.isInteractionLocked();
    }

    public final boolean hasActiveSelection() {
        return this.documentView != null && this.documentView.hasActiveSelection();
    }

    public final void initViewsAsync() {
        // Runs initDocumentView on the shared executor; the guards in that method make repeated
        // calls return early while an initialization is pending or a view exists.
        GlobalServices.getNgManager().execute(this::initDocumentView);
    }

    public final void setupProgressBar() {
        // Does nothing before createContentLayout; after the reset, the progress bar, if there is
        // one, gets a fixed id.
        if (this.loadingView != null) {
            this.loadingView.reset();
            View progressBar = this.loadingView.getProgressBar();
            if (progressBar != null) {
                progressBar.setId(R.id.pspdf__fragment_progressbar);
            }
        }
    }

    /**
     * Registered as the visible-pages-rendered listener: marks the manager hidden, defers clearing
     * the loading view and placeholder to the next animation frame, and unregisters itself so it
     * runs once per view.
     */
    private void onDocumentReleased(DocumentView view) {
        this.hidden = true;
        view.postOnAnimation(this::resetLoadingState);
        view.setOnVisiblePagesRenderedListener(null);
    }

    private PageLayout getPageLayout(int page) {
        if (page < 0) {
            return null;
        } else {
            // Needs both a document view and a loaded document; a negative page has already
            // returned null above.
            return this.documentView != null && this.documentView.getDocument() != null ? this.documentView.getPageLayout(page) : null;
        }
    }

    public final FrameLayout createContentLayout(LayoutInflater inflater) {
        // Replaces contentLayout, so a document view still configuring for the previous frame is
        // discarded when attachDocumentView sees the mismatch.
        FrameLayout layout = new FrameLayout(inflater.getContext());
        this.contentLayout = layout;
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout container = this.contentLayout;
        PdfConfiguration configuration = this.fragment.getConfiguration();
        // A null progressBarColor keeps the loading view hidden from the start.
        Integer progressBarColor = configuration.RatingCompat();
        Context context = inflater.getContext();
        int defaultBackgroundColor = CommonUtils.getDefaultBackgroundColor(inflater.getContext());
        boolean shouldApplyColor = configuration.onBackPressed();
        boolean reverseScrollDirection = configuration.startActivityForResult();
        loadingView = new LoadingView(context, progressBarColor, defaultBackgroundColor, shouldApplyColor, reverseScrollDirection);
        loadingView.setId(R.id.pspdf__fragment_loading_view);
        loadingView.getThrobber().setId(R.id.pspdf__fragment_throbber);
        if (progressBarColor == null) {
            loadingView.setVisibility(View.GONE);
        }

        // The loading view goes in before the placeholder image, so the image draws above it; the
        // document view is later inserted at index 0, below both.
        container.addView(loadingView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Applies a placeholder that was set before this frame existed.
        if (placeholder != null) {
            this.setPlaceholderDrawable(placeholder);
        }

        return contentLayout;
    }

    public final AnnotationToolVariant getAnnotationToolVariant() {
        return this.documentView == null ? null : this.documentView.getActiveAnnotationToolVariant();
    }

    public final void setBackgroundColor(int color) {
        // Applied only once a container is published; backgroundColor is updated at that point, so
        // getBackgroundColor returns the previous value until then.
        this.addLayoutCallback((layout, view) -> this.applyBackgroundColor(color, layout, view));
    }

    public final void setZoomingEnabled(boolean enabled) {
        this.addLayoutCallback((layout, view) -> applyZoomingEnabled(enabled, layout, view));
    }

    public final void setPasswordViewVisible(boolean visible) {
        // Before any container exists isPasswordViewVisible is false, so a request to hide
        // subscribes nothing, while a request to show waits for the container.
        if (this.isPasswordViewVisible() != visible) {
            this.pendingContainers.subscribe((container) -> this.applyPasswordVisibility(visible, container));
        }
    }

    public final void setScrollingEnabled(boolean enabled) {
        this.addLayoutCallback((layout, view) -> applyScrollingEnabled(enabled, layout, view));
    }

    public final AnnotationTool getAnnotationTool() {
        return this.documentView == null ? null : this.documentView.getActiveAnnotationTool();
    }

    private void attachDocumentView(FrameLayout layout, DocumentView view) throws Exception {
        // If createContentLayout or release replaced the frame while configuration ran, this view
        // belongs to a stale frame and is torn down instead of attached.
        if (contentLayout != layout) {
            detachDocumentView(view);
        } else {
            documentView = view;
            // Index 0 keeps the document view beneath the loading view and the placeholder image.
            layout.addView(view, 0);
        }

        // The initialization scheduler is finished with in both branches, so it is shut down here.
        if (initToken != null) {
            initToken.shutdown();
            initToken = null;
        }
    }

    public final void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            // The loading view's own shouldBeVisible can veto a request to show it.
            loadingView.setVisibility(visible && loadingView.shouldBeVisible() ? View.VISIBLE : View.GONE);
        }
    }

    public final PageEditor getPageEditor(int page) {
        PageLayout layout = getPageLayout(page);
        return layout == null ? null : layout.getPageEditor();
    }

    public final void release() {
        // Stops any in-flight initialization first and waits up to 5000 ms for its scheduler,
        // before the views that configuration touches are cleared.
        CommonUtils.dispose(disposable);
        disposable = null;
        if (initToken != null) {
            initToken.shutdownAndAwait(5000L);
            initToken = null;
        }
        pendingContainers.reset();
        // Detaching before nulling the field stops rendering and unregisters the pending layout
        // listener.
        detachDocumentView(documentView);
        this.documentView = null;
        this.annotationViewsFactory = null;
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            contentLayout = null;
        }

        // A new cache means callbacks added after release wait for the next document view rather
        // than the old one.
        pendingContainers = new LazyValueCache<>();
        this.loadingView = null;
        this.backgroundImage = null;
        this.hidden = false;
    }

    /**
     * Runs on the initialization scheduler, not the main thread; it wires the view to the fragment
     * as document and scroll listener and hands it the shared overlay renderer and view helper.
     */
    private void configureDocumentView(DocumentView view, Context context, FrameLayout layout) throws Exception {
        OverlayRenderer factory = this.getAnnotationViewsFactory();
        ViewHelper helper = this.getCachedView(context);
        view.configure(this.fragment, this.documentState, this.contentCoordinator, factory, this.viewFactory, helper);
        view.setDocumentListener(this.fragment);
        view.setDocumentScrollListener(this.fragment);
        // Publish the container once the document view has been laid out in the current content layout.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A view whose frame was replaced meanwhile publishes nothing.
                if (layout == contentLayout) {
                    pendingContainers.setValue(new LayoutContainer(layout, view));
                }

                // Clears the field only if it still refers to this listener, so a newer view's
                // listener is kept.
                if (layoutListener == this) {
                    layoutListener = null;
                }

            }
        };
        UiUtils.addGlobalLayoutListener(view, layoutListener);
        // The first interaction hides the loading view and then unregisters this listener.
        view.setOnDocumentInteractionListener(() -> clearInteractionListener(view));
        view.setOnVisiblePagesRenderedListener(() -> onDocumentReleased(view));
    }

    public final FormEditor getFormEditor(int page) {
        PageLayout layout = getPageLayout(page);
        return layout == null ? null : layout.getFormEditor();
    }

    private static void applyZoomingEnabled(boolean enabled, FrameLayout layout, DocumentView document) {
        document.setZoomingEnabled(enabled);
    }

    public final void setTopContainerVisible(boolean visible) {
        if (this.isTopContainerVisible() != visible) {
            this.pendingContainers.subscribe((container) -> applyOverlayVisibility(visible, container));
        }
    }

    private void applyPasswordVisibility(boolean visible, LayoutContainer container) {
        // Does nothing when there is no content layout, e.g. after release.
        if (this.contentLayout != null) {
            View view = container.getPasswordView();
            if (visible) {
                // Adding is skipped when the view already has a parent, since Android throws when
                // adding a child that already has one.
                if (view.getParent() == null) {
                    this.contentLayout.addView(view);
                }

                view.setVisibility(View.VISIBLE);
            } else {
                // Hides the keyboard before the view leaves the hierarchy.
                KeyboardUtils.hideKeyboard(view);
                this.contentLayout.removeView(view);
                view.setVisibility(View.GONE);
            }

        }
    }

    private void clearInteractionListener(DocumentView view) {
        setLoadingVisible(false);
        view.setOnDocumentInteractionListener(null);
    }

    private static void logInitError(Throwable error) throws Exception {
        PdfLog.e("PSPDFKit.PdfView", error, "Can't initialize fragment contents");
    }

    public final ViewHelper getCachedView(Context context) {
        // Created with the first context passed in and reused afterwards, even if a later call
        // passes a different context.
        if (this.cachedHelper == null) {
            this.cachedHelper = new ViewHelper(context);
        }

        return this.cachedHelper;
    }

    public final DocumentView getOrCreateDocumentView(boolean createIfNull) {
        // Synchronized with the annotation-factory setters, which check documentView under the
        // same lock.
        synchronized (this) {
            // Starts initialization asynchronously but still returns the current value, which is
            // null on the first call.
            if (this.documentView == null && createIfNull) {
                this.initViewsAsync();
            }

            return this.documentView;
        }
    }

    public final void addLayoutCallback(LayoutCallback callback) {
        this.addLayoutCallback(callback, false);
    }

    public final void addLayoutCallback(LayoutCallback callback, boolean ignoreSelf) {
        this.pendingContainers.subscribeWithForce(container -> notifyLayoutCallback(callback, container), ignoreSelf);
    }

    private static void notifyLayoutCallback(LayoutCallback callback, LayoutContainer container) {
        callback.onLayout(container.container, container.document);
    }

    private static DocumentView getDocumentOf(LayoutContainer container) throws Exception {
        return container.document;
    }

    public final void setLoadingProgress(double progress) {
        if (this.loadingView != null) {
            this.loadingView.setLoadingProgress(progress);
        }

    }

    private void hideLoadingView(FrameLayout layout, DocumentView document) {
        if (loadingView != null) {
            FragmentContainerView.AudioAttributesCompatParcelizer((ViewGroup) loadingView.getParent());
            loadingView.hide();
            setLoadingVisible(false);
        }
    }

    private void applyBackgroundColor(int color, FrameLayout layout, DocumentView document) {
        // The color is recorded only when there is a content layout to receive it.
        if (this.contentLayout != null) {
            this.contentLayout.setBackgroundColor(color);
            backgroundColor = color;
        }
    }

    public final void setPasswordView(PasswordView passwordView) {
        // Blocks like getFeatures; once a non-null view is set, the container's getPasswordView
        // returns it instead of creating one.
        this.pendingContainers.getValueSingle().blockingGet().passwordView = passwordView;
    }

    public final float getZoomScale(int page) {
        // 1.0, meaning no zoom, when there is no document view.
        return this.documentView == null ? 1.0F : this.documentView.getZoomScale(page);
    }

    public final Matrix getPageTransform(int page, Matrix matrix) {
        return this.documentView != null ? this.documentView.getPageTransform(page, matrix) : null;
    }

    public final boolean isRectVisible(RectF rect, int pageIndex) {
        return this.documentView != null && this.documentView.isRectVisible(rect, pageIndex);
    }

    private static void applyScrollingEnabled(boolean enabled, FrameLayout layout, DocumentView document) {
        document.setScrollingEnabled(enabled);
    }

    public final boolean isDisplayingDocument() {
        return this.documentView != null && this.documentView.isDisplayingDocument();
    }

    public final void setMediaContentStates(List<MediaContentState> mediaContentStates) {
        if (this.documentView != null) {
            this.documentView.setMediaContentStates(mediaContentStates);
        }

    }

    public final void setPlaceholderDrawable(Drawable placeholder) {
        // Stored first so createContentLayout can reapply it; one image view is created per
        // content layout and reused.
        this.placeholder = placeholder;
        if (this.contentLayout != null) {
            if (this.backgroundImage == null) {
                this.backgroundImage = new ImageView(fragment.requireContext());
                this.contentLayout.addView(this.backgroundImage, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }

            // A null drawable hides the image view rather than removing it.
            this.backgroundImage.setVisibility(placeholder != null ? View.VISIBLE : View.GONE);
            this.backgroundImage.setImageDrawable(placeholder);
        }

    }

    public final void setAnnotationViewsFactory(OverlayRenderer overlayRenderer) {
        synchronized (this) {
            CommonUtils.checkNotNull(overlayRenderer, "annotationViewsFactory");
            // configureDocumentView reads the factory when the view is set up, so a factory
            // injected after that would never reach the view.
            if (this.documentView != null) {
                throw new IllegalStateException("Custom annotation views factory must be injected before calling createViews()");
            }
            this.annotationViewsFactory = overlayRenderer;
            // The cast means the renderer passed in must be an OverlayAnnotationViewManager, or a
            // ClassCastException is thrown here.
            OverlayAnnotationViewManager annotationViewManager = (OverlayAnnotationViewManager)this.annotationViewsFactory;
            annotationViewManager.setRenderStrategy(this.renderStrategy);
        }
    }

    public final void setRenderStrategy(AnnotationOverlayRenderStrategy annotationOverlayRenderStrategy) {
        synchronized (this) {
            // Stored even without a factory, so one created later by getAnnotationViewsFactory
            // receives it.
            this.renderStrategy = annotationOverlayRenderStrategy;
            if (this.annotationViewsFactory != null) {
                OverlayAnnotationViewManager annotationViewManager = (OverlayAnnotationViewManager)this.annotationViewsFactory;
                annotationViewManager.setRenderStrategy(annotationOverlayRenderStrategy);
            }

        }
    }

    private OverlayRenderer getAnnotationViewsFactory() {
        synchronized (this) {
            // Created on first use, with the current render strategy, which may still be null.
            if (annotationViewsFactory == null) {
                OverlayAnnotationViewManager annotationViewManager = new OverlayAnnotationViewManager(fragment.requireContext(), this.fragment, this.fragment.getConfiguration());
                annotationViewsFactory = annotationViewManager;
                annotationViewManager.setRenderStrategy(this.renderStrategy);
            }

            return annotationViewsFactory;
        }
    }

    /**
     * Works like applyPasswordVisibility for the overlay view, without the keyboard step.
     */
    private void applyOverlayVisibility(boolean visible, LayoutContainer container) {
        if (contentLayout != null) {
            View view = container.getOverlayView();
            if (visible) {
                if (view.getParent() == null) {
                    contentLayout.addView(view);
                }

                view.setVisibility(View.VISIBLE);
            } else {
                contentLayout.removeView(view);
                view.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Posted from onDocumentReleased, once the visible pages have rendered.
     */
    private void resetLoadingState() {
        this.setLoadingVisible(false);
        this.setPlaceholderDrawable((Drawable)null);
    }

    /**
     * Runs from doFinally, after success or error, so a later initViewsAsync can start again.
     */
    private void clearDisposable() throws Exception {
        this.disposable = null;
    }

    private void initDocumentView() {
        FrameLayout layout = this.contentLayout;
        Context context = this.fragment.getContext();
        // Returns early if a view exists, no frame has been created, an initialization is pending,
        // or the fragment has no context.
        if (this.documentView == null && layout != null && this.disposable == null && context != null) {
            // Inflated against the frame for its layout params but not attached; attaching waits
            // until configuration has finished.
            final DocumentView view = (DocumentView) LayoutInflater.from(context).inflate(2131624260, layout, false);
            // A dedicated named scheduler is created for each initialization and shut down in
            // attachDocumentView or release.
            this.initToken = GlobalServices.getNgManager().createScheduler("pspdfkit-fragment-initialization", 1);
            // Configure the view in the background, then attach it on the main thread.
            Completable configureAction = Completable.fromAction(() -> this.configureDocumentView(view, context, layout));
            Scheduler scheduler = this.initToken.getScheduler(5);
            Completable completable = configureAction.subscribeOn(scheduler);
            completable = completable.observeOn(AndroidSchedulers.mainThread());
            completable = completable.doFinally(this::clearDisposable);
            // Errors are only logged; the view is then never attached, but a later call may retry
            // because doFinally cleared the disposable.
            this.disposable = completable.subscribe(() -> this.attachDocumentView(layout, view), DocumentViewManager::logInitError);
        }
    }

    private void detachDocumentView(DocumentView view) {
        // Null is ignored, so release can call this before any view exists.
        if (view != null) {
            view.stopRendering();
            view.clearPages();
            view.cancelPendingRenders();
            if (layoutListener != null) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }

        }
    }

    /**
     * Receives the frame and document view of the published container.
     */
    public interface LayoutCallback {
        void onLayout(FrameLayout layout, DocumentView documentView);
    }

    /**
     * Pairs the frame with its document view and lazily owns the password and overlay views, both
     * built with the frame's context.
     */
    static class LayoutContainer {

        private final FrameLayout container;
        final DocumentView document;
        private PasswordView passwordView;
        private View overlayView;

        LayoutContainer(FrameLayout container, DocumentView document) {
            this.container = container;
            this.document = document;
        }

        PasswordView getPasswordView() {
            // Built hidden, centered and wrap-content; applyPasswordVisibility adds it to the
            // frame when it is shown.
            if (this.passwordView == null) {
                this.passwordView = new PasswordView(this.container.getContext());
                this.passwordView.setId(R.id.pspdf__fragment_password_view);
                this.passwordView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                this.passwordView.setVisibility(View.GONE);
            }

            return this.passwordView;
        }

        boolean isOverlayVisible() {
            // False until the overlay view has been created and made visible.
            return this.overlayView != null && this.overlayView.getVisibility() == View.VISIBLE;
        }

        boolean isPasswordVisible() {
            return this.passwordView != null && this.passwordView.getVisibility() == View.VISIBLE;
        }

        View getOverlayView() {
            if (this.overlayView == null) {
                // Inflated with the frame for layout params but not attached, and kept hidden
                // until applyOverlayVisibility adds it.
                this.overlayView = LayoutInflater.from(this.container.getContext()).inflate(2131624295, this.container, false);
                this.overlayView.setVisibility(View.GONE);
            }

            return this.overlayView;
        }
    }
}
