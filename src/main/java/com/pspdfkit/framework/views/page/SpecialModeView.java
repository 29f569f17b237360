/*
 * Overlays a page with at most one active special mode, either an annotation tool or text
 * selection, plus an optional page-level mode handler. Draw calls go to both, and touch events go
 * only to the active mode. enterAnnotationMode picks a mode implementation from the tool's
 * ordinal, attaches it to this view and pushes the parent PageLayout's PDF-to-view transformation
 * into it. refreshModeTransform pushes the transformation again whenever an exiting mode reports
 * that it needs this. The parent must be a PageLayout, because getParentView casts to that type.
 */
package com.pspdfkit.framework.views.page;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.framework.AnnotationCategory;
import com.pspdfkit.framework.AnnotationContext;
import com.pspdfkit.framework.AnnotationModeBase;
import com.pspdfkit.framework.AnnotationToolHost;
import com.pspdfkit.framework.CameraAnnotationMode;
import com.pspdfkit.framework.CircleAnnotationHandler;
import com.pspdfkit.framework.DefaultAnnotationMode;
import com.pspdfkit.framework.EraserMode;
import com.pspdfkit.framework.FreeTextAnnotationHandler;
import com.pspdfkit.framework.HighlightAnnotationTool;
import com.pspdfkit.framework.ImageStampModeHandler;
import com.pspdfkit.framework.InkAnnotationMode;
import com.pspdfkit.framework.LineAnnotationCreator;
import com.pspdfkit.framework.MagicInkTool;
import com.pspdfkit.framework.NoteAnnotationMode;
import com.pspdfkit.framework.PdfTransformable;
import com.pspdfkit.framework.PolygonAnnotationHandler;
import com.pspdfkit.framework.PolylineAnnotationMode;
import com.pspdfkit.framework.RedactionAnnotationTool;
import com.pspdfkit.framework.SignatureAnnotationMode;
import com.pspdfkit.framework.SoundAnnotationMode;
import com.pspdfkit.framework.SpecialMode;
import com.pspdfkit.framework.SquareAnnotationMode;
import com.pspdfkit.framework.SquigglyAnnotationMode;
import com.pspdfkit.framework.StampAnnotationMode;
import com.pspdfkit.framework.StrikeoutAnnotationMode;
import com.pspdfkit.framework.TextSelectionDragHandler;
import com.pspdfkit.framework.TextSelectionListener;
import com.pspdfkit.framework.ToStringHelper;
import com.pspdfkit.framework.TouchGestureHandler;
import com.pspdfkit.framework.UiUtils;
import com.pspdfkit.framework.UnderlineAnnotationMode;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.PdfLog;

import o.resize;

public class SpecialModeView extends View implements PdfTransformable {
    /**
     * Passed on only to the ink mode.
     */
    private final AnnotationContext annotationContext;
    /**
     * Null when no mode is active. Otherwise it is either a text selection handler or, as
     * enterAnnotationMode assumes, an AnnotationModeBase.
     */
    private SpecialMode currentMode;
    /**
     * May be null, so every use of it is null-checked.
     */
    private final TouchGestureHandler gestureHandler;
    /**
     * Drawn and kept transformed like the current mode, but it never receives touch events.
     */
    private SpecialMode pageModeHandler;

    public SpecialModeView(Context context, AnnotationContext annotationContext) {
        super(context);
        this.gestureHandler = UiUtils.getTouchGestureHandler(context);
        this.annotationContext = annotationContext;
    }

    public void enterAnnotationMode(AnnotationTool annotationTool, AnnotationToolVariant annotationToolVariant, AnnotationToolHost annotationToolHost) {
        PdfLog.d("PSPDFKit.PdfView", new StringBuilder().append("Entering annotation creation mode for ").append(annotationTool).append(".").toString());
        SpecialMode specialMode = this.currentMode;
        if (specialMode != null) {
            // An active text selection is always ended before an annotation tool is entered.
            if (specialMode.getCategory() == AnnotationCategory.TEXT_SELECTION) {
                exitSpecialMode();
            } else if (((AnnotationModeBase) this.currentMode).getAnnotationTool().equals(annotationTool) && ((AnnotationModeBase) this.currentMode).getAnnotationToolVariant().equals(annotationToolVariant)) {
                // The same tool and variant are already active, so the existing mode is kept
                // rather than rebuilt. The cast relies on every mode other than text selection
                // being an AnnotationModeBase.
                return;
            } else {
                // exitForToolChange reports whether the view needs its transformation refreshed
                // after the old mode tears down.
                if (this.currentMode.exitForToolChange()) {
                    refreshModeTransform();
                }
            }
        }
        // Dispatches on the enum's position, so these cases must follow the declaration order of
        // the AnnotationTool constants. Adding or reordering a constant shifts every case after
        // it.
        switch (annotationTool.ordinal()) {
            case 0:
                this.currentMode = new DefaultAnnotationMode(annotationToolHost);
                break;
            case 1:
                this.currentMode = new HighlightAnnotationTool(annotationToolHost, annotationToolVariant);
                break;
            case 2:
                this.currentMode = new StrikeoutAnnotationMode(annotationToolHost, annotationToolVariant);
                break;
            case 3:
                this.currentMode = new UnderlineAnnotationMode(annotationToolHost, annotationToolVariant);
                break;
            case 4:
                this.currentMode = new SquigglyAnnotationMode(annotationToolHost, annotationToolVariant);
                break;
            case 5:
            case 6:
                // Two tools share one handler, which receives the tool itself so it can tell them
                // apart.
                this.currentMode = new FreeTextAnnotationHandler(annotationToolHost, annotationTool, annotationToolVariant);
                break;
            case 7:
                this.currentMode = new SignatureAnnotationMode(annotationToolHost, annotationToolVariant);
                break;
            case 8:
                this.currentMode = new MagicInkTool(annotationToolHost, annotationToolVariant);
                break;
            case 9:
                // The ink mode is the only mode that also takes the annotation context.
                this.currentMode = new InkAnnotationMode(annotationToolHost, annotationToolVariant, this.annotationContext);
                break;
            case 10:
                this.currentMode = new NoteAnnotationMode(annotationToolHost, annotationToolVariant);
                break;
            case 11:
                this.currentMode = new LineAnnotationCreator(annotationToolHost, annotationToolVariant);
                break;
            case 12:
                this.currentMode = new SquareAnnotationMode(annotationToolHost, annotationToolVariant);
                break;
            case 13:
                this.currentMode = new CircleAnnotationHandler(annotationToolHost, annotationToolVariant);
                break;
            case 14:
                this.currentMode = new PolygonAnnotationHandler(annotationToolHost, annotationToolVariant);
                break;
            case 15:
                this.currentMode = new PolylineAnnotationMode(annotationToolHost, annotationToolVariant);
                break;
            case 16:
                this.currentMode = new StampAnnotationMode(annotationToolHost, annotationToolVariant);
                break;
            case 17:
                this.currentMode = new ImageStampModeHandler(annotationToolHost, annotationToolVariant);
                break;
            case 18:
                this.currentMode = new CameraAnnotationMode(annotationToolHost, annotationToolVariant);
                break;
            case 19:
                this.currentMode = new SoundAnnotationMode(annotationToolHost, annotationToolVariant);
                break;
            case 20:
                // The eraser takes no variant.
                this.currentMode = new EraserMode(annotationToolHost);
                break;
            case 21:
                this.currentMode = new RedactionAnnotationTool(annotationToolHost, annotationToolVariant);
                break;
            default:
                // An unmatched tool only logs the problem and returns without attaching anything.
                PdfLog.e("PSPDFKit.PdfView", ToStringHelper.builder("Cannot enter annotation creation mode for ").append(annotationTool.toString()).toString());
                return;
        }
        // The mode is attached first, then given the current transformation, so it is positioned
        // correctly before its first draw.
        this.currentMode.attach(this);
        refreshModeTransform();
    }

    public boolean isModeActive() {
        // Both conditions must hold: a mode is set, and the PageLayout's own parent has special
        // mode enabled. Reaching that parent assumes this view is attached.
        return this.currentMode != null && getParentView().getParentView().isSpecialModeEnabled();
    }

    public void clearPageModeHandler() {
        this.pageModeHandler = null;
    }

    /**
     * Does nothing when the view is detached or the parent has no state yet. In that case modes
     * keep their previous transformation until the next call.
     */
    public void refreshModeTransform() {
        if (getParentView() != null) {
            if (getParentView().hasState()) {
                SpecialMode specialMode = this.currentMode;
                if (specialMode != null) {
                    specialMode.updateTransformation(getParentView().getPdfToViewTransformation(null));
                }
                SpecialMode specialMode2 = this.pageModeHandler;
                if (specialMode2 != null) {
                    specialMode2.updateTransformation(getParentView().getPdfToViewTransformation(null));
                }
                resize.getSavedStateRegistry(this);
            }
        }
    }

    public SpecialMode getCurrentMode() {
        return this.currentMode;
    }

    /**
     * Returns null while detached, and throws ClassCastException if the parent is not a
     * PageLayout.
     */
    public PageLayout getParentView() {
        return (PageLayout) super.getParent();
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The current mode is drawn first, so the page mode handler paints on top of it.
        SpecialMode specialMode = this.currentMode;
        if (specialMode != null) {
            specialMode.draw(canvas);
        }
        SpecialMode specialMode2 = this.pageModeHandler;
        if (specialMode2 != null) {
            specialMode2.draw(canvas);
        }
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN, so the gesture handler is switched off at the start of every
        // new gesture on this view.
        if (motionEvent.getAction() == 0) {
            TouchGestureHandler touchGestureHandler = this.gestureHandler;
            if (touchGestureHandler != null) {
                touchGestureHandler.setActive(false);
            }
        }
        SpecialMode specialMode = this.currentMode;
        // Returning false when no mode is set lets touches fall through to views beneath this one.
        return specialMode != null && specialMode.onTouchEvent(motionEvent);
    }

    @Override
    public void recycle() {
        if (this.currentMode != null) {
            PdfLog.d("PSPDFKit.PdfView", "Exiting special mode.");
            // Uses the recycle-specific exit, and the mode is cleared whether or not a refresh was
            // needed. The page mode handler is left in place.
            if (this.currentMode.exitOnRecycle()) {
                refreshModeTransform();
            }
            this.currentMode = null;
        }
    }

    public void setPageModeHandlerViewHolder(SpecialMode specialMode) {
        // Replaces any earlier handler without exiting it. clearPageModeHandler is the way to drop
        // it.
        this.pageModeHandler = specialMode;
    }

    public void startTextSelectionMode(TextSelection textSelection, TextSelectionListener textSelectionListener) {
        SpecialMode specialMode = this.currentMode;
        if (specialMode != null) {
            // An existing text selection keeps its handler and only gets the new selection, so the
            // listener passed here is ignored in that case.
            if (specialMode instanceof TextSelectionDragHandler) {
                ((TextSelectionDragHandler) specialMode).setTextSelection(textSelection);
                return;
            }
            // Any other mode is exited, but its return value is not used here.
            specialMode.exit();
        }
        TextSelectionDragHandler textSelectionDragHandler = new TextSelectionDragHandler(textSelection, textSelectionListener);
        this.currentMode = textSelectionDragHandler;
        textSelectionDragHandler.attach(this);
    }

    public void exitSpecialMode() {
        if (this.currentMode != null) {
            PdfLog.d("PSPDFKit.PdfView", "Exiting special mode.");
            // exit() reports whether the view must refresh its transformation before the mode
            // reference is dropped.
            if (this.currentMode.exit()) {
                refreshModeTransform();
            }
            this.currentMode = null;
        }
    }
}
