/*
 * Replaces a freehand ink annotation with a recognized shape annotation. Selecting or creating an
 * annotation, or clearing the drawing, disposes any pending detection and starts a new one for the
 * current annotation, while a pointer move only cancels it. Detection waits 300 ms, merges every
 * stroke into one point list for the shape detector, and converts only confident matches. A match
 * swaps the ink annotation for the shape and records one undoable edit. pendingTransform holds the
 * only in-flight detection and is shared by all these paths.
 */
package com.pspdfkit.framework;

import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleDelayWithObservable;
import io.reactivex.internal.operators.single.SingleFlatMapMaybe;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.AnnotationModel;
import lib.InkAnnotationModel;
import lib.RxDisposable;
import lib.RxFunction;
import lib.RxMaybe;
import lib.RxMaybeSource;
import lib.RxObjectHelper;
import lib.RxPlugins;
import lib.RxScheduler;
import lib.RxSchedulers;
import lib.RxSingle;
import lib.ShapeAnnotationModel;

public class MagicInkTool extends InkTool {
    /**
     * Disposable of the detection for the current ink annotation, or null when no detection is
     * running or the ink has too few points to analyse.
     */
    private RxDisposable pendingTransform;

    public MagicInkTool(AnnotationHandler callback, AnnotationToolVariant toolVariant) {
        super(callback, toolVariant);
    }

    private void restartTransformation() {
        // Disposing before starting anew keeps a detection based on older points from replacing
        // the annotation after it has changed.
        CommonUtils.disposeQuietly(this.pendingTransform);
        this.pendingTransform = null;
        InkAnnotationModel annotation = currentAnnotation;
        // With no current annotation the field stays null and nothing is detected.
        if (annotation != null) {
            this.pendingTransform = createTransformSubscription(annotation);
        }
    }

    @Override
    protected void onAnnotationSelected(InkAnnotationModel annotation) {
        super.onAnnotationSelected(annotation);
        CommonUtils.disposeQuietly(this.pendingTransform);
        // May store null when the selected annotation has no usable points.
        this.pendingTransform = createTransformSubscription(annotation);
    }

    @Override
    public AnnotationTool getAnnotationTool() {
        return AnnotationTool.MAGIC_INK;
    }

    @Override
    public AnnotationCategory getAnnotationType() {
        return AnnotationCategory.MAGIC_INK_ANNOTATIONS;
    }

    @Override
    protected void onClear() {
        super.onClear();
        restartTransformation();
    }

    @Override
    public void onAnnotationCreated(AnnotationModel annotation) {
        super.onAnnotationCreated(annotation);
        restartTransformation();
    }

    private RxDisposable createTransformSubscription(final InkAnnotationModel annotation) {
        // Property 100 is read as a list of strokes, each a list of points.
        List lines = annotation.properties.get(100, List.class);
        if (lines == null) {
            lines = new ArrayList<>();
        }
        // Only the first stroke is checked. For example, a first stroke of one point returns null
        // and starts no detection, even if later strokes are longer.
        if (lines.isEmpty() || ((List) lines.get(0)).size() < 2) {
            return null;
        }
        final List inkLines = lines;

        // Detects the drawn shape in the background after a short delay.
        RxSingle detection = RxSingle.fromCallable(() -> detectShape(inkLines));
        Observable delayTimer = Observable.timer(300L, TimeUnit.MILLISECONDS,
                RxSchedulers.computation());
        // Null checks and assembly hooks below mirror what RxJava's own operators do when the
        // chain is built.
        RxObjectHelper.requireNonNull(delayTimer, "other is null");
        RxSingle delayedDetection = new SingleDelayWithObservable<>(detection, delayTimer);
        RxFunction onSingleAssembly = RxPlugins.onSingleAssembly;
        RxSingle assembledDelay = onSingleAssembly != null
                ? (RxSingle) RxPlugins.apply(onSingleAssembly, delayedDetection) : delayedDetection;
        RxScheduler scheduler = GlobalServices.getSchedulerProvider().background();
        RxObjectHelper.requireNonNull(scheduler, "scheduler is null");
        // Subscription starts on the background scheduler, and the delay then subscribes to the
        // detection once the timer fires.
        RxSingle subscribedDetection = new SingleSubscribeOn<>(assembledDelay, scheduler);
        RxFunction onSubscribeOnAssembly = RxPlugins.onSingleAssembly;
        RxSingle assembledDetection = onSubscribeOnAssembly != null
                ? (RxSingle) RxPlugins.apply(onSubscribeOnAssembly, subscribedDetection) : subscribedDetection;
        RxFunction shapeMapper = (RxFunction<ColorIconEntry, RxMaybeSource>) result -> toShapeAnnotation(annotation, result);
        RxObjectHelper.requireNonNull(shapeMapper, "mapper is null");
        // An empty Maybe from the mapper completes through the empty action, so nothing is
        // changed.
        RxMaybe shapeAnnotation = new SingleFlatMapMaybe<>(assembledDetection, shapeMapper);
        RxFunction onMaybeAssembly = RxPlugins.onMaybeAssembly;
        return (onMaybeAssembly != null
                ? (RxMaybe) RxPlugins.apply(onMaybeAssembly, shapeAnnotation) : shapeAnnotation)
                .subscribe((ShapeAnnotationModel shape) -> updateAnnotation(annotation, shape),
                        throwable -> logTransformationError(throwable), Functions.EMPTY_ACTION);
    }

    @Override
    protected void onMove(float currentPageX, float currentPageY) {
        // Cancelling before the move is handled means a stroke still being drawn is never swapped
        // for a shape found in its earlier points.
        CommonUtils.disposeQuietly(this.pendingTransform);
        this.pendingTransform = null;
        super.onMove(currentPageX, currentPageY);
    }

    private RxMaybeSource toShapeAnnotation(InkAnnotationModel annotation, ColorIconEntry result) throws Exception {
        // Only confident detections of an actual shape are converted.
        if (result.getConfidence() < 75.0f || result.getShapeType() == InkShapeType.CURVE || result.getShapeType() == InkShapeType.NO_TEMPLATE) {
            return RxMaybe.empty();
        }
        AnnotationModel shapeAnnotation = ShapeAnnotationFactory.createAnnotation(annotation, result.getShapeType());
        // Empty when the factory cannot build the shape or the configuration disables that
        // annotation type.
        return (shapeAnnotation == null || !GlobalServices.getAnnotationTypeValidator().isEnabled(handler.getConfiguration(), shapeAnnotation.getType())) ? RxMaybe.empty() : RxMaybe.just(shapeAnnotation);
    }

    // Replaces the ink annotation with the detected shape and records both steps as one edit.
    private void updateAnnotation(InkAnnotationModel annotation, ShapeAnnotationModel annotationBuilder) throws Exception {
        // Holds exactly two records: the removal, then the addition.
        List changes = new ArrayList<>(2);
        int color = annotation.getColor();
        annotationBuilder.properties.put(11, Integer.valueOf(UiUtils.convertColor(color)));
        // Width and property 101 are copied from the ink annotation, falling back to 1.0 when
        // unset.
        float thickness = annotation.properties.getOrDefault(12, 1.0f).floatValue();
        annotationBuilder.properties.put(12, Float.valueOf(thickness));
        float transparency = annotation.properties.getOrDefault(101, 1.0f).floatValue();
        annotationBuilder.properties.put(101, Float.valueOf(transparency));
        annotationBuilder.setCreator(annotation.getCreator());
        changes.add(AnnotationRecord.forRemoval(annotation));
        document.getAnnotationProvider().removeAnnotationFromPage(annotation);
        document.getAnnotationProvider().addAnnotationToPage(annotationBuilder);
        changes.add(AnnotationRecord.forAddition(annotationBuilder));
        handler.getFragment().notifyAnnotationHasChanged(annotationBuilder);
        UndoManager undoManager = handler.getUndoManager();
        ((DefaultUndoManager) undoManager).addEdit(new ElementList(changes));
    }

    private static ColorIconEntry detectShape(List inkPoints) throws Exception {
        List unified = new ArrayList<>();
        // Points are appended stroke by stroke in order. For example, strokes of 3 and 4 points
        // give the detector 7 points.
        Iterator it = inkPoints.iterator();
        while (it.hasNext()) {
            List stroke = (List) it.next();
            unified.addAll(stroke);
        }
        return GlobalServices.getShapeDetector().detect(unified);
    }

    private static void logTransformationError(Throwable throwable) throws Exception {
        // Errors are only logged, so a failed detection leaves the ink annotation untouched.
        PdfLog.e("PSPDFKit.ShapeAnnotations", throwable, "Could not perform magic ink transformation");
    }
}
