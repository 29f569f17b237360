/*
 * Runs a free text or callout creation mode: a confirmed single tap on the page creates a new
 * FreeTextAnnotation, sized and styled from the controller's current settings, and adds it to the
 * document asynchronously. activate must run first, because it sets pageLayout and document and
 * registers the settings-change, deselection and page-change listeners; cancel, finish and
 * deactivate all remove them again. While an annotation is pending in currentAnnotation, touches
 * go to the page editor first and settings changes are written straight into it, and deselecting
 * it or scrolling its page out of view drops it. The touch-down point is recorded so that a tap
 * whose finger moved past the touch slop creates nothing.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.pspdfkit.annotations.BorderEffect;
import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.annotations.FreeTextAnnotation;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.FreeTextAnnotationUtils;
import com.pspdfkit.utils.Size;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableObserveOn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o.JsonIncludeProperties$Value;
import o.MediaSessionCompat$Token;
import o.ParcelFileDescriptorRewinder$InternalRewinder;
import o.ThreadLocalBufferManager$ThreadLocalBufferManagerHolder;
import o._appendEscaped;
import o.construct;
import o.findDeserializationContentConverter;
import o.findKeyDeserializer;
import o.findPropertyDefaultValue;
import o.nextTextValue;
import o.recomputeScrollPosition;
import o.writeStartObject;

/**
 * Registers itself through the annotation manager as the settings-change and deselection listener
 * in activate, and unregisters in removeListeners.
 */
public class FreeTextAnnotationHandler implements AnnotationModeBase, _appendEscaped.write, _appendEscaped.IconCompatParcelizer {
    final AnnotationHandler annotationController;
    private final com.pspdfkit.framework.views.utils.GestureHandler gestureDetector;
    private final Context context;
    private final AnnotationTool tool;
    private final AnnotationToolVariant toolVariant;
    /**
     * Set in activate and used by every touch path, so touches must not arrive before the mode is
     * activated.
     */
    PageLayout pageLayout;
    private construct document;
    /**
     * The annotation created by the last accepted tap; null when none is pending, after
     * deselection or after discardAnnotation.
     */
    private FreeTextAnnotation currentAnnotation = null;
    /**
     * Raw screen coordinates of the last down event; null after a cancelled tap, which makes the
     * next confirmed tap be ignored.
     */
    private Point touchDownPoint;
    /**
     * Created anew on each activate; stays null until then, which removeListeners checks before
     * unregistering it.
     */
    private JsonIncludeProperties$Value pageChangeListener;

    public FreeTextAnnotationHandler(AnnotationHandler controller, AnnotationTool tool, AnnotationToolVariant toolVariant) {
        annotationController = controller;
        this.toolVariant = toolVariant;
        context = controller.getContext();
        this.tool = tool;
        // Taps are recognised by TapGestureListener, which reads and writes this handler's fields
        // through the inner-class link.
        gestureDetector = new com.pspdfkit.framework.views.utils.GestureHandler(controller.getContext(), new TapGestureListener());
    }

    private void removeListeners() {
        annotationController.getAnnotationManager().removeOnAnnotationCreationModeSettingsChangeListener(this);
        annotationController.getAnnotationManager().removeOnAnnotationDeselectedListener(this);

        // Only unregistered when activate has created it.
        if (pageChangeListener != null) {
            annotationController.getFragment().removeDocumentListener(pageChangeListener);
        }
    }

    @Override
    public AnnotationCategory getAnnotationGroup() {
        // The callout tool and every other tool report different categories, so callout and plain
        // free text modes are grouped apart.
        if (tool == AnnotationTool.FREETEXT_CALLOUT) {
            return AnnotationCategory.FREETEXT_CALLOUT_ANNOTATIONS;
        } else {
            return AnnotationCategory.FREETEXT_ANNOTATIONS;
        }
    }

    @Override
    public boolean deactivate() {
        // Listeners go first so no callback reaches this mode after the controller has been told
        // it is deactivated.
        removeListeners();

        annotationController.onModeDeactivated(this);

        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {

    }

    @Override
    public void onMatrixChanged(Matrix viewMatrix) {

    }

    @Override
    public void onAnnotationCreationModeSettingsChange(nextTextValue annotationPreferences) {
        // Settings changes only matter while an annotation is pending; otherwise the next tap
        // reads fresh values from the controller.
        if (currentAnnotation != null) {

            // Writes the same keys and values as the tap handler (color, text size, fill color,
            // alpha) so the pending annotation follows the new preferences.
            currentAnnotation.write.put(10, PageLabelFormatter.normalizeColor(annotationPreferences.getColor()));
            currentAnnotation.write.put(1002, annotationPreferences.getTextSize());
            currentAnnotation.AudioAttributesImplBaseParcelizer.synchronizeToNativeObjectIfAttached();
            currentAnnotation.write.put(11, PageLabelFormatter.normalizeColor(annotationPreferences.getFillColor()));
            currentAnnotation.write.put(12, annotationPreferences.getAlpha());

            // Makes the page editor redraw the pending annotation with its new values.
            pageLayout.getPageEditor().refreshAnnotation();
        }
    }

    @Override
    public void onAnnotationDeselected(recomputeScrollPosition annotation, boolean annotationRemoved) {
        // Check that the deselected annotation is our annotation.
        if (annotation == currentAnnotation) {
            // Compared by reference, so deselecting any other annotation leaves the pending one in
            // place.
            currentAnnotation = null;
        }
    }

    @Override
    public boolean cancel() {
        // Only removes listeners; a pending annotation is neither discarded nor cleared here.
        removeListeners();

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While an annotation is pending, the page editor gets the event first; the gesture
        // detector only sees what the editor does not consume.
        if (currentAnnotation != null) {
            if (pageLayout.getPageEditor().handleTouchEvent(event)) {
                return true;
            }
        }

        return gestureDetector.processTouchEvent(event);
    }

    @Override
    public boolean finish() {
        // Reuses cancel to drop listeners before the controller is told the mode finished.
        cancel();

        annotationController.onModeFinished(this);

        return false;
    }

    @Override
    public AnnotationTool getTool() {
        return tool;
    }

    @Override
    public AnnotationToolVariant getToolVariant() {
        return toolVariant;
    }


    @Override
    public void activate(com.pspdfkit.framework.views.page.SpecialModeView pageView) {
        // Page layout and document are cached here; the tap handler returns early if document is
        // null.
        pageLayout = pageView.getParentView();
        document = pageLayout.getState().getDocument();
        annotationController.getAnnotationManager().addOnAnnotationCreationModeSettingsChangeListener(this);
        annotationController.getAnnotationManager().addOnAnnotationDeselectedListener(this);
        annotationController.onModeActivated(this);

        pageChangeListener = new JsonIncludeProperties$Value() {
            @Override
            public void onPageChanged(construct document, int page) {
                // Drops the pending annotation only when the new page differs from this layout's
                // page and getLocalVisibleRect reports no visible part of the layout.
                if (page != pageLayout.getState().getPageIndex() && !pageLayout.getLocalVisibleRect(new Rect())) {
                    discardAnnotation(false);
                }
            }
        };
        annotationController.getFragment().addDocumentListener(pageChangeListener);
    }

    /**
     * Does nothing when no annotation is pending; otherwise the page editor discards its changes
     * and the reference is cleared.
     */
    public void discardAnnotation(boolean removeLabelAnnotations) {
        if (currentAnnotation == null) {
            return;
        }
        pageLayout.getPageEditor().discardChanges(false, removeLabelAnnotations);
        currentAnnotation = null;
    }

    class TapGestureListener extends com.pspdfkit.framework.views.utils.GestureHandler.GestureListener {

        @Override
        public void onTapCancel(MotionEvent event) {
            // A cancelled tap clears the down point, so the following onSingleTapConfirmed returns
            // false.
            touchDownPoint = null;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Raw coordinates are kept so the slop check stays independent of page scrolling.
            touchDownPoint = new Point((int)event.getRawX(), (int)event.getRawY());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Rejects a tap with no recorded down point, or one whose up position is beyond the
            // touch slop from where the finger went down.
            if (touchDownPoint == null ||
                PageLabelFormatter.isBeyondTouchSlop(context, touchDownPoint.x, touchDownPoint.y, (int)event.getRawX(), (int)event.getRawY())) {
                return false;
            }

            // Discard the pending annotation of every active free text mode before a new one is created.
            for (AnnotationModeBase mode : annotationController.getActiveModes()) {
                // Every active free text mode drops its pending annotation; only this mode passes
                // true to discardAnnotation.
                if (mode instanceof FreeTextAnnotationHandler) {
                    ((FreeTextAnnotationHandler) mode).discardAnnotation(mode == FreeTextAnnotationHandler.this);
                }
            }

            // View-local coordinates are used for placement, unlike the raw coordinates used for
            // the slop check.
            float x = event.getX();
            float y = event.getY();

            if (document == null) {
                // Without a document the tap is still consumed but nothing is created.
                return true;
            }

            Matrix pdfToViewMatrix = pageLayout.getPdfToViewTransformation(null);
            float pdfThickness = annotationController.getThickness();
            float pdfTextSize = annotationController.getTextSize();
            // The side length is the larger of the padding-based minimum and 80 dp scaled by zoom
            // and converted to PDF units; for example, if 80 dp at the current zoom becomes 40 PDF
            // units and the minimum is 12, the side is 40.
            float minAnnotSize = PageLabelFormatter.computeTotalPadding(pdfThickness, pdfTextSize);
            float initialSize = PageLabelFormatter.dpToPx(pageLayout.getContext(), 80);
            float annotSideLength = Math.max(minAnnotSize, MatrixUtils.convertViewLengthToPdf(initialSize * pageLayout.getState().getZoomScale(), pdfToViewMatrix));
            PointF screenDimensions = new PointF(x, y);
            MatrixUtils.convertViewPointToPdf(screenDimensions, pdfToViewMatrix);
            // Top is the tapped point and bottom lies one side length lower, matching the page
            // rect below, whose top (page height) is larger than its bottom (0).
            RectF annotBounds = new RectF(screenDimensions.x, screenDimensions.y,
                screenDimensions.x + annotSideLength, screenDimensions.y - annotSideLength);
            Size pageSize = document.getPageSize(pageLayout.getState().getPageIndex());
            // Shifts the square so it stays inside the page when the tap is close to an edge.
            PageLabelFormatter
                .keepRectWithinBounds(annotBounds, new RectF(0, pageSize.height, pageSize.width, 0));
            // Scrolls the new rect into view on this page before the annotation exists.
            pageLayout.getParentView().scrollToRect(annotBounds, pageLayout.getState().getPageIndex(), 200, false);
            currentAnnotation = new FreeTextAnnotation(pageLayout.getState().getPageIndex(), annotBounds, "");

            final FreeTextAnnotation addingAnnotation = currentAnnotation;

            // The controller prepares the annotation before its properties are written.
            annotationController.prepareAnnotation(addingAnnotation);

            currentAnnotation.write.put(10, PageLabelFormatter.normalizeColor(annotationController.getColor()));
            currentAnnotation.write.put(1002, annotationController.getTextSize());
            currentAnnotation.AudioAttributesImplBaseParcelizer.synchronizeToNativeObjectIfAttached();
            currentAnnotation.write.put(11, PageLabelFormatter.normalizeColor(annotationController.getFillColor()));
            currentAnnotation.write.put(12, annotationController.getAlpha());

            // The controller's border preset supplies style, effect, effect intensity and dash
            // array; the style must not be null.
            final writeStartObject borderStylePreset = annotationController.getBorderStylePreset();
            final BorderStyle borderStyle = borderStylePreset.MediaBrowserCompat$CustomActionResultReceiver;
            Preconditions.requireArgumentNotNull(borderStyle, "borderStyle");
            currentAnnotation.write.put(14, borderStyle);
            currentAnnotation.read(borderStylePreset.IconCompatParcelizer);
            currentAnnotation.AudioAttributesCompatParcelizer(borderStylePreset.read);
            final List<Integer> dashArray = borderStylePreset.AudioAttributesImplApi21Parcelizer;
            // A dash array is stored as an unmodifiable view, or null when the preset has none.
            currentAnnotation.write.put(15, dashArray != null ? Collections.unmodifiableList(dashArray) : null);

            // Use the configured thickness only when a border style or effect is set, otherwise a width of 1.
            if (borderStylePreset.MediaBrowserCompat$CustomActionResultReceiver != BorderStyle.NONE || borderStylePreset.IconCompatParcelizer != BorderEffect.NO_EFFECT) {
                currentAnnotation.write.put(101, annotationController.getThickness());
            } else {
                currentAnnotation.write.put(101, 1f);
            }

            // Stores the controller font's value under the key 1001.
            currentAnnotation.write.put(1001, annotationController.getFont().IconCompatParcelizer);

            // Callout path: set the callout intent and line end, resize to fit the text in both
            // directions, then read the resized bounds back before placing the callout points.
            if (tool == AnnotationTool.FREETEXT_CALLOUT) {
                final FreeTextAnnotation.FreeTextAnnotationIntent intent = FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT;
                Preconditions.requireArgumentNotNull(intent, "intent");
                currentAnnotation.write.put(1000, intent.ordinal());
                currentAnnotation.read((LineEndType) annotationController.getLineEnds().AudioAttributesCompatParcelizer);

                PageLabelFormatter.resizeAnnotationToFitText(currentAnnotation,
                    pageSize, FreeTextAnnotationUtils.ScaleMode.SCALE, FreeTextAnnotationUtils.ScaleMode.SCALE, null);
                annotBounds = currentAnnotation.read(annotBounds);

                final List<PointF> points = new ArrayList<>();
                // Only the first callout point is placed here; the others are positioned afterwards.
                points.add(new PointF(Math.max(0, annotBounds.left - 100), Math.max(0, annotBounds.centerY() - 50)));
                points.add(new PointF());
                points.add(new PointF());
                currentAnnotation.AudioAttributesCompatParcelizer(points);
                PageLabelFormatter.positionCallOutPoints(currentAnnotation);
            } else {
                // The configuration for this tool and variant may be null, in which case the box
                // keeps its square size.
                final ParcelFileDescriptorRewinder$InternalRewinder configuration = annotationController.getFragment().getAnnotationConfiguration().get(tool, toolVariant, ParcelFileDescriptorRewinder$InternalRewinder.class);

                final Size contentSize = new Size(annotBounds.width(), annotBounds.height());
                // Rotation is reset to 0 and the content size set to the full bounds before bounds
                // are adjusted for rotation, so the box starts unrotated.
                currentAnnotation.AudioAttributesImplBaseParcelizer.setRotation(0);
                currentAnnotation.AudioAttributesImplBaseParcelizer.setContentSize(new RectF(0f, 0f, contentSize.width, contentSize.height), false);
                currentAnnotation.AudioAttributesImplBaseParcelizer.adjustBoundsForRotation(1f);

                if (configuration != null) {
                    // If horizontal resizing is enabled, we scale both horizontal and vertical; if only vertical resizing is enabled, just the height.
                    if (configuration.isHorizontalResizingEnabled()) {
                        PageLabelFormatter.resizeAnnotationToFitText(currentAnnotation,
                            pageSize, FreeTextAnnotationUtils.ScaleMode.SCALE, FreeTextAnnotationUtils.ScaleMode.SCALE, null);
                    } else if (configuration.isVerticalResizingEnabled()) {
                        PageLabelFormatter.resizeAnnotationToFitText(currentAnnotation,
                            pageSize, FreeTextAnnotationUtils.ScaleMode.FIXED, FreeTextAnnotationUtils.ScaleMode.SCALE, null);
                    }
                }
            }

            final FreeTextAnnotation hintAnnotation = currentAnnotation;
            // The add is asynchronous: its completion is observed on the Android main thread and
            // handled by AnnotationAddCallback with this handler and the new annotation.
            final ThreadLocalBufferManager$ThreadLocalBufferManagerHolder addCompletable =
                document.getAnnotationProvider().addAnnotationToPageAsync(hintAnnotation);
            final findDeserializationContentConverter mainThreadScheduler = AndroidSchedulers.mainThread();
            findPropertyDefaultValue.AudioAttributesCompatParcelizer(mainThreadScheduler, "scheduler is null");
            final ThreadLocalBufferManager$ThreadLocalBufferManagerHolder observedCompletable =
                new CompletableObserveOn(addCompletable, mainThreadScheduler);
            // When this static hook is set, the completable is passed through it before
            // subscribing; otherwise the observed completable is used directly.
            final findKeyDeserializer assemblyHook = MediaSessionCompat$Token.MediaBrowserCompat$ItemReceiver;
            (assemblyHook != null
                ? (ThreadLocalBufferManager$ThreadLocalBufferManagerHolder) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, observedCompletable)
                : observedCompletable)
                .AudioAttributesCompatParcelizer(new AnnotationAddCallback(FreeTextAnnotationHandler.this, hintAnnotation));

            // The tap is consumed once the add has been started, without waiting for it to
            // complete.
            return true;
        }

    }
}
