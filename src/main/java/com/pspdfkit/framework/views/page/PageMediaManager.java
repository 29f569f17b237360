/*
 * Keeps one map from each media annotation's content on a page to its overlay view, where a null
 * value means the content is known but has no view yet. Loading starts in loadMediaAnnotations,
 * which clears the map and streams screen, rich media and link annotations into it. When that load
 * completes, and only while attached, the pending playback states from setPendingStates are
 * applied and the displayed views are created. Taps, rendition actions and rich media actions each
 * resolve an annotation to its content, then go through play, pause or getOrCreateMediaView, which
 * adds a view to the page layout only when one is needed. detach removes every view and sets
 * needsUpdate again, so the next attach reapplies the states.
 */
package com.pspdfkit.framework.views.page;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.actions.RenditionAction;
import com.pspdfkit.annotations.actions.RichMediaExecuteAction;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.AnnotationContext;
import com.pspdfkit.framework.AnnotationHitTester;
import com.pspdfkit.framework.CommonUtils;
import com.pspdfkit.framework.DocumentSource;
import com.pspdfkit.framework.GestureListenerBase;
import com.pspdfkit.framework.ListItem;
import com.pspdfkit.framework.MediaContent;
import com.pspdfkit.framework.PdfTransformable;
import com.pspdfkit.framework.PendingMediaState;
import com.pspdfkit.framework.UiUtils;
import com.pspdfkit.ui.overlay.OverlayLayoutParams;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.maybe.MaybeObserveOn;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o.Annotation;
import o.ActionExecutor;
import o.AnnotationItem;
import o.AnnotationRef;
import o.LinkAction;
import o.LinkAnnotation;
import o.MediaSessionCompat$Token;
import o.PdfDocument;
import o.WidgetAnnotation;
import o.findDeserializationContentConverter;
import o.findDeserializationType;
import o.findKeyDeserializer;
import o.findKeySerializer;
import o.findPropertyDefaultValue;
import o.nopInstance;

/**
 * A media manager for a single PDF page.
 *
 * It manages creation of all {@link MediaView}s for a page, and displays them
 * when appropriate.
 *
 * See {@link MediaView}
 */
public final class PageMediaManager implements PdfTransformable {

    /**
     * Gesture receiver returned by getMediaState; it is the GestureHandler built in the
     * constructor.
     */
    private ListItem mediaState;
    /**
     * Its filter limits hits to the types in MEDIA_ANNOTATION_TYPES; it is shared by tap and down
     * handling.
     */
    private final AnnotationHitTester pageHitTester;

    /**
     * Keys are the known media contents of the page. Views are dropped by putting null back rather
     * than by removing the key, so the content stays known and can get a view again later.
     */
    private Map<MediaContent, MediaView> mediaViews = new HashMap<>();

    /**
     * Used three ways: as the types requested from the annotation provider, by the hit-tester
     * filter, and by the updateAnnotations filter.
     */
    private static final EnumSet<AnnotationType> MEDIA_ANNOTATION_TYPES = EnumSet.of(AnnotationType.SCREEN, AnnotationType.RICHMEDIA, AnnotationType.LINK);

    private final PageLayout pageLayout;
    private final PdfConfiguration configuration;
    private final ActionExecutor actionExecutor;

    /** The current playback listener that is getting relayed to the {@link MediaView}s. */
    private MediaView.PlaybackListener playbackListener;

    /**
     * Set by attach and cleared by detach; markLoaded applies pending states only while this is
     * true.
     */
    private boolean attached = false;

    /** The disposable for loading the media annotations of this page. */
    private findDeserializationType loadSubscription;

    /** {@code true} iff the annotations were fetched from the provider. */
    private boolean annotationsLoaded = false;
    /** {@code true} once the pending states list has been received. */
    private boolean listReceived = false;
    /** {@code true} until the pending states have been applied. */
    private boolean needsUpdate = true;

    /**
     * Assigned from the DocumentSource in the constructor. While it is null, the action handlers
     * return early and getOrCreateMediaView creates no view.
     */
    private PdfDocument document;

    /**
     * Routes taps on the page either to link actions or to media playback. handledDown records
     * whether the last down event hit a supported annotation, so that shouldInterceptTouch can
     * claim the gesture.
     */
    class GestureHandler extends GestureListenerBase {
        private final Matrix tempMatrix = new Matrix();
        private boolean handledDown;

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent e) {
            // A hit on a link annotation that has an action runs the action and consumes the tap;
            // a hit on any other supported annotation starts playback but still returns false.
            final Annotation annotation = pageHitTester.getFirstHit(e, tempMatrix, true);
            if (annotation instanceof LinkAnnotation) {
                final LinkAction action = ((LinkAnnotation) annotation).linkData.getAction();
                if (action != null) {
                    actionExecutor.executeAction(action);
                    return true;
                }
            } else if (annotation != null) {
                // May create and register new content when no key matches by identity.
                final MediaContent mediaContent = findContentByIdentity(annotation);
                if (mediaContent != null) {
                    play(mediaContent);
                }
            }
            return false;
        }

        @Override
        public boolean shouldInterceptTouch(final MotionEvent event) {
            return handledDown;
        }

        @Override
        public void onDown(MotionEvent e) {
            // Hit-tests with the page's PDF-to-view transformation; the result decides
            // interception for the rest of the gesture.
            final Annotation annotation = pageHitTester.getFirstHit(e, pageLayout.getPdfToViewTransformation(tempMatrix), true);
            handledDown = annotation != null;
        }
    }

    /**
     * Starts no loading itself; the map stays empty until loadMediaAnnotations is called.
     */
    PageMediaManager(final PageLayout pageLayout, final DocumentSource documentSource, final PdfConfiguration configuration,
                     final ActionExecutor actionExecutor, final AnnotationContext annotationContext) {
        this.pageLayout = pageLayout;
        this.configuration = configuration;
        this.actionExecutor = actionExecutor;
        this.mediaState = new GestureHandler();
        this.pageHitTester = new AnnotationHitTester(annotationContext);
        // The hit tester only reports screen, rich media and link annotations.
        this.pageHitTester.setFilter(PageMediaManager::isSupportedPosition);
        this.document = documentSource;
    }

    private static boolean isSupportedPosition(Annotation annotation) {
        return MEDIA_ANNOTATION_TYPES.contains(annotation.getAnnotationType());
    }

    /**
     * Hands the subscription and markNotLoaded to disposeAndRun, then drops the reference so the
     * next load gets a fresh subscription.
     */
    private void cancelPendingLoad() {
        CommonUtils.disposeAndRun(loadSubscription, this::markNotLoaded);
        loadSubscription = null;
    }

    private void markNotLoaded() throws Exception {
        annotationsLoaded = false;
    }

    /**
     * Completion callback of the annotation load. Applying states here covers the case where
     * attach ran before loading finished, while attach covers the reverse order.
     */
    private void markLoaded() throws Exception {
        annotationsLoaded = true;
        if (attached) {
            applyPendingStates();
        }
    }

    /**
     * Releases and detaches every existing view but keeps each content key, now mapped to null;
     * recycle and setInitialStates clear the map afterwards when they need it empty.
     */
    private void removeAllMediaViews() {
        // Cancel any pending load and make sure all videos are properly removed.
        cancelPendingLoad();

        for (MediaContent content : mediaViews.keySet()) {
            MediaView view = mediaViews.get(content);
            if (view != null) {
                view.release();
                view.setMediaContent(null);
                // Replacing the value of an existing key is not a structural change to a HashMap,
                // so the keySet iteration can continue.
                mediaViews.put(content, null);
                pageLayout.removeView(view);
            }
        }
    }

    /**
     * Does its work once per attach cycle: it needs the list received, annotations loaded and
     * needsUpdate all true, and it clears needsUpdate at the end. Both attach and markLoaded call
     * it, so whichever of them runs last triggers it.
     */
    private void applyPendingStates() {
        // Not attached, list not received or annotations not loaded yet: can't update anything.
        if (!listReceived || !needsUpdate || !annotationsLoaded) {
            return;
        }

        if (pendingStates == null || pendingStates.isEmpty()) {
            // There is nothing more to do than to autoplay all media marked for autoplay.
            for (MediaContent content : mediaViews.keySet()) {
                if (content.isAutoPlay()) {
                    play(content);
                }
            }
        } else {
            // List has been received and is not empty, proceed with available state.
            if (pendingStates != null && !pendingStates.isEmpty()) {
                for (PendingMediaState state : pendingStates) {
                    for (MediaContent content : mediaViews.keySet()) {
                        Annotation annotation = content.getAnnotationRef();
                        // A state matches content whose annotation property 1 equals the state's
                        // page index and whose property 0 equals its annotation id; for example, a
                        // state for page 2 and annotation 14 affects only content holding 2 and
                        // 14.
                        if (annotation.properties.getInteger(1, Integer.MIN_VALUE).intValue() == state.getPageIndex()
                                && annotation.properties.getInteger(0, Integer.MIN_VALUE).intValue() == state.getAnnotationId()) {
                            if (state.isPlaying()) {
                                play(content);
                            } else {
                                pause(content);
                            }
                            // The seek runs after play or pause, on the view that those calls
                            // created if none existed yet.
                            int position = state.getPlaybackPosition();
                            MediaView mediaView = getOrCreateMediaView(content);
                            if (mediaView != null) {
                                mediaView.seekTo(position);
                            }

                            // The enhanced for loop keeps its own iterator, so clearing the field
                            // does not stop the current pass; later attaches see no pending states
                            // unless setPendingStates stores a new list.
                            pendingStates = null;
                        }
                    }
                }
            }
        }

        // Create views for all displayed media that is not shown in fullscreen.
        for (MediaContent content : mediaViews.keySet()) {
            // Fullscreen content and content with display mode NONE get no inline view here.
            if (content.getDisplayMode() != MediaContent.DisplayMode.NONE && !content.isFullscreen()) {
                ensureMediaView(content);
            }
        }
        needsUpdate = false;
    }

    @Override
    public final void recycle() {
        removeAllMediaViews();
        mediaViews.clear();
    }

    private static boolean hasMediaAnnotationType(Annotation annotation) throws Exception {
        return MEDIA_ANNOTATION_TYPES.contains(annotation.getAnnotationType());
    }

    /**
     * Handles annotations reported after the initial load. Only annotations with no content yet
     * get new content, which then either autoplays or gets an inline view when it is displayed.
     */
    private void updateViewAt(final Annotation annotation) throws Exception {
        // Ignore updates until the pending states have been applied.
        if (needsUpdate) {
            return;
        }

        // Skip annotations that already have media content.
        boolean found = findContentByPosition(annotation) != null;
        if (found) {
            return;
        }

        // getOrCreateContent registers the new content with a null view before either branch runs.
        MediaContent newContent = getOrCreateContent(annotation);
        if (newContent != null) {
            if (newContent.isAutoPlay()) {
                play(newContent);
            } else if (newContent.getDisplayMode() != MediaContent.DisplayMode.NONE) {
                getOrCreateMediaView(newContent);
            }
        }
    }

    public final int getStateIndex() {
        // Taken from the layout's current state, not from the render params used for loading.
        return pageLayout.getState().getPageIndex();
    }

    /**
     * Setting needsUpdate makes the next attach reapply pending states and autoplay once
     * annotations are loaded; calling this while detached does nothing.
     */
    final void detach() {
        if (attached) {
            removeAllMediaViews();
            attached = false;
            needsUpdate = true;
        }
    }

    /**
     * Applies states at once if annotations are loaded and the list is received; otherwise
     * markLoaded retries when loading completes.
     */
    final void attach() {
        attached = true;
        applyPendingStates();
    }

    /**
     * Obtain an existing {@link MediaView} for the given {@link MediaContent} or create a new instance.
     *
     * @param content the content for which a view should be returned.
     * @return the view or {@code null} if this view could not be initialized
     */
    private MediaView getOrCreateMediaView(MediaContent content) {
        // Keys are compared by reference, so an equal but distinct content instance does not reuse
        // this view.
        for (MediaContent key : mediaViews.keySet()) {
            if (key == content) {
                MediaView view = mediaViews.get(key);
                if (view != null) {
                    return view;
                }
            }
        }

        // A view is created only when there is a document and video playback is enabled in the
        // configuration; otherwise callers get null and skip their view operation.
        if (document != null && configuration.isVideoPlaybackEnabled()) {
            MediaView view = new MediaView(pageLayout.getContext(), document);

            // The view is sized and placed from the annotation's bounding box. It gets the current
            // playback listener, and setPlaybackListener relays later changes.
            view.setLayoutParams(new OverlayLayoutParams(content.getAnnotationRef().getBoundingBox((RectF) null), OverlayLayoutParams.SizingMode.LAYOUT));
            view.setOnMediaPlaybackChangeListener(playbackListener);
            view.setMediaContent(content);
            // Replaces the null placeholder, or adds the key if the content was not in the map.
            mediaViews.put(content, view);
            pageLayout.addView(view);
            return view;
        }

        return null;
    }

    public final void loadMediaAnnotations(PageLayout.RenderParams renderParams) {
        // The render params select which page's annotations are loaded.
        setInitialStates(document, renderParams);
    }

    final void updateAnnotations(List<Annotation> annotations) {
        // Each media-type annotation goes to updateViewAt; subscribeOn makes fromIterable emit on
        // the main thread, where the map is also changed.
        Observable.fromIterable(annotations)
                .filter(annotation -> hasMediaAnnotationType(annotation))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(annotation -> updateViewAt(annotation));
    }

    /**
     * Stores the listener for views created later and pushes it to each existing view; null map
     * values are skipped.
     */
    public final void setPlaybackListener(MediaView.PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
        for (MediaView mediaView : mediaViews.values()) {
            if (mediaView != null) {
                mediaView.setOnMediaPlaybackChangeListener(playbackListener);
            }
        }
    }

    /**
     * With display mode NONE, the content's view is released and removed while its key stays
     * mapped to null. For any other mode, a view is obtained, created if needed, and then
     * released.
     */
    public final void updateMediaContent(MediaContent content) {
        if (content.getDisplayMode() == MediaContent.DisplayMode.NONE) {
            for (MediaContent key : mediaViews.keySet()) {
                if (key == content) {
                    MediaView mediaView = mediaViews.get(content);
                    if (mediaView != null) {
                        mediaView.release();
                        mediaView.setMediaContent(null);
                        mediaViews.put(content, null);
                        pageLayout.removeView(mediaView);
                        // Stops after the first key that matches by reference and has a view.
                        return;
                    }
                }
            }
        } else {
            MediaView mediaView = getOrCreateMediaView(content);
            if (mediaView != null) {
                mediaView.release();
            }
        }
    }

    /**
     * Play a MediaView.
     */
    public final void play(MediaContent content) {
        // Creates the view on demand, so content that had only a null placeholder also gets its
        // view added to the page; a view that is already playing is left alone.
        MediaView mediaView = getOrCreateMediaView(content);
        if (mediaView != null && !mediaView.isPlaying()) {
            mediaView.play();
        }
    }

    /**
     * Pause a MediaView.
     */
    public final void pause(MediaContent content) {
        // Content without a view still gets one here, because getOrCreateMediaView is used rather
        // than a plain lookup.
        MediaView mediaView = getOrCreateMediaView(content);
        if (mediaView != null && mediaView.isPlaying()) {
            mediaView.pause();
        }
    }

    /**
     * Clearing the map before subscribing means that content emitted by the load starts with null
     * views; markLoaded then lets applyPendingStates create the displayed ones.
     */
    private void setInitialStates(PdfDocument document, PageLayout.RenderParams renderParams) {
        // In the beginning, everything we have needs to be removed...
        removeAllMediaViews();
        mediaViews.clear();

        // Subscribe to the list of all annotations.
        loadSubscription = document.getAnnotationProvider()
                .getAllAnnotationsOfTypeAsync(MEDIA_ANNOTATION_TYPES, renderParams.getPageIndex(), 1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::markLoaded)
                .subscribe(annotation -> getOrCreateContent(annotation), PageMediaManager::logLoadError);
    }

    /**
     * Matches a key by reference to its annotation ref first, then falls back to equality in
     * getOrCreateContent, which may add content; the result is null only when
     * MediaContent.fromAnnotation returns null.
     */
    private MediaContent findContentByIdentity(final Annotation annotation) {
        for (MediaContent content : mediaViews.keySet()) {
            if (content != null && content.getAnnotationRef() == annotation) {
                return content;
            }
        }
        // When no key matches by identity, the content is looked up by annotation equality and
        // stored in the map if it has to be created.
        return getOrCreateContent(annotation);
    }

    /**
     * Compares each key's annotation with equals and returns null when none matches, including for
     * an empty map.
     */
    private MediaContent findContentByPosition(Annotation annotation) {
        for (Map.Entry<MediaContent, MediaView> entry : mediaViews.entrySet()) {
            if (entry.getKey().getAnnotation().equals(annotation)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Skips content that is not meant to be displayed; applyPendingStates also excludes fullscreen
     * content before calling this.
     */
    private void ensureMediaView(MediaContent mediaContent) {
        if (mediaContent.getDisplayMode() != MediaContent.DisplayMode.NONE) {
            getOrCreateMediaView(mediaContent);
        }
    }

    private static void logLoadError(Throwable error) throws Exception {
        PdfLog.e("PSPDFKit.MediaAnnotation", error, "Error while retrieving video annotations.");
    }

    private List<PendingMediaState> pendingStates = null;

    /**
     * Marks the list as received even when it is empty, so applyPendingStates can go ahead with
     * autoplay only; an empty list leaves any earlier non-empty list in place. This does not apply
     * the states itself: attach or markLoaded does.
     */
    public final void setPendingStates(List<PendingMediaState> pendingStates) {
        listReceived = true;
        if (!pendingStates.isEmpty()) {
            this.pendingStates = pendingStates;
        }
    }

    /**
     * Looks up the action's target annotation asynchronously and handles it on the main thread,
     * with the other two Functions callbacks passed alongside the handler.
     */
    public final void onRenditionAction(RenditionAction action) {
        PdfDocument document = this.document;
        if (document == null) {
            return;
        }

        nopInstance annotationMaybe = action.getAnnotationAsync(document);
        findDeserializationContentConverter scheduler = AndroidSchedulers.mainThread();
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null");
        nopInstance observedMaybe = new MaybeObserveOn<>(annotationMaybe, scheduler);
        // Apply the global assembly hook if one is installed.
        findKeyDeserializer assemblyHook = MediaSessionCompat$Token.MediaSessionCompat$Token;
        nopInstance hookedMaybe = assemblyHook != null
                ? (nopInstance) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, observedMaybe) : observedMaybe;
        hookedMaybe.write((findKeySerializer<AnnotationItem>) annotation -> handleRenditionAction(action, annotation),
                Functions.AudioAttributesCompatParcelizer, Functions.IconCompatParcelizer);
    }

    /**
     * Branches on the ordinal of the action type. Ordinal 0 calls updateMediaContent if the media
     * is playing and play otherwise; 1 calls updateMediaContent; 2 pauses; 3 and 4 both play; any
     * other ordinal does nothing.
     */
    private void handleRenditionAction(RenditionAction action, AnnotationItem annotation) throws Exception {
        MediaContent mediaContent = findContentByIdentity(annotation);
        if (mediaContent == null) {
            return;
        }

        switch (action.actionType.ordinal()) {
            case 0:
                MediaView mediaView = getOrCreateMediaView(mediaContent);
                if (mediaView != null) {
                    if (mediaView.isPlaying()) {
                        updateMediaContent(mediaContent);
                    } else {
                        play(mediaContent);
                    }
                }
                break;
            case 1:
                updateMediaContent(mediaContent);
                break;
            case 2:
                pause(mediaContent);
                break;
            case 3:
                play(mediaContent);
                break;
            case 4:
                play(mediaContent);
                break;
        }
    }

    /**
     * Handle a RichMediaExecuteAction.
     *
     * @param executeAction the action to take
     */
    public final void onRichMediaAction(final RichMediaExecuteAction executeAction) {
        PdfDocument document = this.document;
        if (document == null) {
            return;
        }

        nopInstance annotationMaybe = executeAction.getAnnotationAsync(document);
        findDeserializationContentConverter scheduler = AndroidSchedulers.mainThread();
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null");
        nopInstance observedMaybe = new MaybeObserveOn<>(annotationMaybe, scheduler);
        // Apply the global assembly hook if one is installed.
        findKeyDeserializer assemblyHook = MediaSessionCompat$Token.MediaSessionCompat$Token;
        nopInstance hookedMaybe = assemblyHook != null
                ? (nopInstance) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, observedMaybe) : observedMaybe;
        hookedMaybe.write((findKeySerializer<AnnotationRef>) annotation -> handleRichMediaAction(executeAction, annotation),
                Functions.AudioAttributesCompatParcelizer, Functions.IconCompatParcelizer);
    }

    /**
     * Ordinal 1 pauses, 2 and 3 seek 5000 forward or back from the current position, and every
     * other ordinal, including 0, plays.
     */
    private void handleRichMediaAction(RichMediaExecuteAction executeAction, AnnotationRef annotation) throws Exception {
        MediaContent content = findContentByIdentity(annotation);
        if (content == null) {
            return;
        }

        switch (executeAction.actionType.ordinal()) {
            case 1:
                pause(content);
                break;
            case 2: {
                // For example, a position of 12000 seeks to 17000. When no view can exist, the
                // position is 0 and the view below is null, so no seek happens.
                int position = getMediaPosition(content);
                MediaView mediaView = getOrCreateMediaView(content);
                if (mediaView != null) {
                    mediaView.seekTo(position + 5000);
                }
                break;
            }
            case 3: {
                // For example, a position of 12000 seeks back to 7000.
                int position = getMediaPosition(content);
                MediaView mediaView = getOrCreateMediaView(content);
                if (mediaView != null) {
                    mediaView.seekTo(position - 5000);
                }
                break;
            }
            default:
                play(content);
                break;
        }
    }

    /**
     * Returns existing equal content, or creates content from the annotation; when
     * MediaContent.fromAnnotation returns null, nothing is stored and null is returned.
     */
    private MediaContent getOrCreateContent(Annotation annotation) {
        final MediaContent content = findContentByPosition(annotation);
        if (content != null) {
            return content;
        } else {
            // We create a content and insert a null media view into the map
            // to indicate that there was no media view yet but we might want to display
            // this one later too...
            final MediaContent newContent = MediaContent.fromAnnotation(annotation);
            if (newContent != null) {
                mediaViews.put(newContent, null);
            }
            return newContent;
        }
    }

    /**
     * Requests for the player position.
     *
     * @return the current playback position, or 0 if no media view is available.
     */
    public final int getMediaPosition(MediaContent content) {
        // Creates the view as a side effect when the content had none.
        final MediaView view = getOrCreateMediaView(content);
        if (view != null) {
            return view.getPosition();
        } else {
            return 0;
        }
    }

    /** @return the gesture receiver handling taps on the media annotations of this page. */
    final ListItem getMediaState() {
        return mediaState;
    }

    /**
     * Offers the event to each view that contains the point until one accepts it; after that, the
     * short-circuit skips dispatch for the remaining views. Views are tried in HashMap order,
     * which is unspecified.
     */
    final boolean isTouchOnMedia(MotionEvent event) {
        boolean dispatched = false;
        for (MediaView mediaView : mediaViews.values()) {
            if (mediaView == null) {
                continue;
            }
            if (dispatched || (UiUtils.isPointInsideView(mediaView, event) && UiUtils.dispatchTouchWithOffset(mediaView, event))) {
                dispatched = true;
            }
        }
        return dispatched;
    }
}
