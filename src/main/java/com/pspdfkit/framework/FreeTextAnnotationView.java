/*
 * Shows a free-text annotation as a view group holding a FreeTextEditView for the text, with an
 * AnnotationListOverlayView above it. Annotation, appearance and listener calls go to the content
 * view, and dispatchDraw paints the border and fill shape built by updateStyle beneath both
 * children. computeContentSize and computeFitScale turn the annotation geometry into the size and
 * uniform scale that measuring, layout and updateContentScale combine with the scale of the stored
 * zoom matrix. Outside edit mode this view scales the content by zoom and fit; in edit mode the
 * content view gets the zoom matrix itself and only the fit scale. Layout, drawing and scaling
 * steps are skipped while no annotation is set.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.pspdfkit.annotations.BlendMode;
import com.pspdfkit.annotations.BorderEffect;
import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.annotations.FreeTextAnnotation;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.ui.overlay.OverlayLayoutParams;
import com.pspdfkit.utils.EdgeInsets;
import com.pspdfkit.utils.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.AnnotationBase;
import common.AnnotationManagingState;
import common.BorderStyleConfig;
import common.RenderState;

public class FreeTextAnnotationView extends ViewGroup implements AnnotationOverlay<FreeTextAnnotation>, PdfTransformable {
    private final PdfConfiguration configuration;
    private FreeTextEditView contentView;
    private AnnotationListOverlayView overlayView;
    /**
     * Copy of the latest zoom matrix from setZoomMatrix; its scale, read with
     * MatrixUtils.scaleValue, drives content scale, inset offsets and shape drawing.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Zoom from the last setZoomMatrix call, passed to the content view when editing starts.
     */
    private float zoom;
    private RectF pageRect = new RectF();
    private final RectF contentBounds = new RectF();
    /**
     * Stays NORMAL unless the annotation is fully opaque; draw opens a separate layer only when it
     * differs from NORMAL.
     */
    private BlendMode blendMode = BlendMode.NORMAL;
    private Paint blendPaint = new Paint();
    private Rect visibleRect = new Rect();
    private Matrix rotationMatrix = new Matrix();
    /**
     * Four reused points, top-left, top-right, bottom-right, bottom-left before any rotation,
     * refilled on every dispatchDraw.
     */
    private List<PointF> corners = new ArrayList();
    private Paint strokePaint = new Paint();
    private Paint fillPaint = new Paint();
    /**
     * Border and fill shape rebuilt by updateStyle; null until an annotation is styled, and no
     * shape is drawn while it is null.
     */
    private ShapeParams styleDrawable;

    public FreeTextAnnotationView(Context context, RenderState renderState, PdfConfiguration configuration, AnnotationManagingState annotationManagingState) {
        super(context);
        this.configuration = configuration;
        this.contentView = new FreeTextEditView(context, renderState, configuration, annotationManagingState);
        this.contentView.setZoomMatrix(this.matrix, 1.0F);
        this.contentView.setUseAlpha(false);
        this.contentView.setDrawBackground(false);
        // Content is added before the overlay, so the overlay draws on top of it.
        this.addView(this.contentView);
        this.overlayView = new AnnotationListOverlayView(context, Collections.emptyList(), configuration);
        this.addView(this.overlayView);
        // Clearing the flag makes the framework call draw, with its blend layer, instead of only
        // dispatchDraw.
        this.setWillNotDraw(false);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.strokePaint.setStyle(Paint.Style.STROKE);

        // Filled once so dispatchDraw can set the points by index without allocating.
        for(int index = 0; index < 4; ++index) {
            this.corners.add(new PointF());
        }

    }

    @Override
    public void addListener(final AnnotationOverlay.Listener<FreeTextAnnotation> listener) {
        // Wraps the listener so content view events reach it with this wrapper as the source.
        this.contentView.addListener(annotationOverlay -> FreeTextAnnotationView.this.notifyListener(listener, annotationOverlay));
    }

    public FreeTextEditView getContentView() {
        return this.contentView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        FreeTextAnnotation annotation = this.getAnnotation();
        // Shape drawing needs both the style and an annotation; otherwise only the children are
        // drawn.
        if (this.styleDrawable != null && annotation != null) {
            EdgeInsets insets = annotation.geometry.getEdgeInsets();
            float scale = MatrixUtils.scaleValue(1.0F, this.matrix) * this.computeFitScale(annotation);
            // Half the key-101 value, which updateStyle passes to ShapeParams as the border width,
            // in view pixels. Example: value 2 at scale 3 gives 3.
            float halfBorderWidth = annotation.properties.getValue(101, 1.0F).floatValue() * scale / 2.0F;
            int rotation = annotation.geometry.getRotation();
            float w;
            int w1;
            float h1;
            int h;
            // Rotations that are not a multiple of 180 degrees take corners from the content
            // view's scaled size; 0 and 180 take them from the view edges.
            if (rotation % 360 % 180 != 0) {
                // Corners of the scaled content box, rotated around the view center.
                this.rotationMatrix.setRotate((float)(annotation.geometry.getRotation() % 360), (float)(this.getWidth() / 2), (float)(this.getHeight() / 2));
                // Both sides use scaleX because updateContentScale sets X and Y scale to the same
                // value. Example: a 200x100 view with 80x40 content at scale 1.5 gives 120x60 and
                // corners (40,20), (160,20), (160,80), (40,80) before rotation.
                w1 = (int)((float)this.contentView.getWidth() * this.contentView.getScaleX());
                h = (int)((float)this.contentView.getHeight() * this.contentView.getScaleX());
                this.corners.get(0).set((float)(this.getWidth() / 2 - w1 / 2), (float)(this.getHeight() / 2 - h / 2));
                this.corners.get(1).set((float)(this.getWidth() / 2 + w1 / 2), (float)(this.getHeight() / 2 - h / 2));
                this.corners.get(2).set((float)(this.getWidth() / 2 + w1 / 2), (float)(this.getHeight() / 2 + h / 2));
                this.corners.get(3).set((float)(this.getWidth() / 2 - w1 / 2), (float)(this.getHeight() / 2 + h / 2));
                MatrixUtils.mapPoints(this.corners, this.rotationMatrix);
            } else {
                // Corners of the view inset by the edge insets and half the border width.
                w = insets.left * scale + halfBorderWidth;
                h1 = insets.top * scale + halfBorderWidth;
                // Example: top inset 4 at scale 2 with half border 2 puts the top edge at y 10.
                float right = (float)this.getWidth() - (insets.right * scale + halfBorderWidth);
                float bottom = (float)this.getHeight() - (insets.bottom * scale + halfBorderWidth);
                this.corners.get(0).set(w, h1);
                this.corners.get(1).set(right, h1);
                this.corners.get(2).set(right, bottom);
                this.corners.get(3).set(w, bottom);
            }

            this.styleDrawable.setPoints(this.corners);
            this.styleDrawable.update();
            this.styleDrawable.draw(canvas, this.strokePaint, this.fillPaint, this.matrix, 1.0F);
        }

        // Children are drawn after the shape, so the text and overlay appear above it.
        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // The saved count lets restoreToCount pop this save and any layer opened below in one
        // call.
        int restoreCount = canvas.save();
        // The layer is bounded to the on-screen part of the view and skipped when none is visible;
        // restoring composites it with blendPaint.
        if (this.blendMode != BlendMode.NORMAL && this.getLocalVisibleRect(this.visibleRect)) {
            UiUtils.saveLayer(canvas, this.visibleRect.left, this.visibleRect.top, this.visibleRect.right, this.visibleRect.bottom, this.blendPaint);
        }

        super.draw(canvas);
        canvas.restoreToCount(restoreCount);
    }

    @Override
    public boolean enterEditMode() {
        // Already editing counts as success and changes nothing.
        if (this.contentView.isEditing()) {
            return true;
        } else {
            boolean isEditing = this.contentView.enterEditMode();
            if (isEditing) {
                // updateContentScale runs after the mode change because it checks isEditing and
                // then scales the content by the fit scale only.
                this.contentView.setZoomMatrix(this.matrix, this.zoom);
                this.updateContentScale();
                this.requestLayout();
                this.invalidate();
            }

            return isEditing;
        }
    }

    @Override
    public void exitEditMode() {
        if (this.contentView.isEditing()) {
            this.contentView.exitEditMode();
            // The content view returns to an identity zoom; zoom comes back through the view scale
            // that updateContentScale sets.
            this.contentView.setZoomMatrix(new Matrix(), 1.0F);
            this.updateContentScale();
            this.requestLayout();
            this.invalidate();
        }
    }

    @Override
    public void updateLayoutParams() {
        this.contentView.updateLayoutParams();
        this.overlayView.updateLayoutParams();
        // This view takes the content view's layout params so both share the same placement.
        this.setLayoutParams(this.contentView.getLayoutParams());
    }

    @Override
    public boolean isReady() {
        return this.contentView.isReady();
    }

    @Override
    public void updateAppearance() {
        this.contentView.updateAppearance();
        this.overlayView.updateAppearance();
        this.updateContentScale();
        this.updateStyle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Re-measures the content with the current matrix and mode before placing it.
        if (!this.contentView.isEditing()) {
            this.measureContent();
        } else {
            this.measureScaledContent();
        }

        FreeTextAnnotation annotation = this.getAnnotation();
        if (annotation != null) {
            EdgeInsets insets = annotation.geometry.getEdgeInsets();
            float left = insets.left;
            float right = insets.right;
            float top = insets.top;
            float bottom = insets.bottom;
            // Half of fit scale times zoom scale, so the content center shifts by half the
            // difference of opposite insets.
            float scale = this.computeFitScale(annotation) * MatrixUtils.scaleValue(1.0F, this.matrix) * 0.5F;
            // Example: width 200, measured content 100, left inset 10, right 2, fit 1, zoom 2 give
            // scale 1 and a left edge of 8 + 50 = 58.
            int contentLeft = (int)(scale * (left - right) + (this.getWidth() - this.contentView.getMeasuredWidth()) / 2);
            int contentTop = (int)(scale * (top - bottom) + (this.getHeight() - this.contentView.getMeasuredHeight()) / 2);
            this.contentView.layout(contentLeft, contentTop, contentLeft + this.contentView.getMeasuredWidth(), contentTop + this.contentView.getMeasuredHeight());
            // The overlay covers the whole view.
            this.overlayView.layout(0, 0, this.getWidth(), this.getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This view's size comes from the given specs; both children are then sized from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.contentView.isEditing()) {
            this.measureScaledContent();
        } else {
            this.measureContent();
        }

        this.overlayView.measure(MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    public void recycle() {
        this.contentView.recycle();
        this.overlayView.recycle();
    }

    /**
     * Reports this wrapper as the event source, ignoring the inner overlay the content view
     * passes.
     */
    private void notifyListener(AnnotationOverlay.Listener listener, AnnotationOverlay annotationOverlay) {
        listener.onEvent(this);
    }

    @Override
    public FreeTextAnnotation getAnnotation() {
        return this.contentView.getAnnotation();
    }

    @Override
    public void setAnnotation(FreeTextAnnotation annotation) {
        this.contentView.setAnnotation(annotation);
        this.overlayView.setAnnotation(annotation);
        // setZoomMatrix later reads these copied params as OverlayLayoutParams.
        this.setLayoutParams(this.contentView.getLayoutParams());
        this.updateContentScale();
        this.updateStyle();
    }

    @Override
    public void setZoomMatrix(Matrix matrix, float zoom) {
        // Expects this view's and the overlay's layout params to be OverlayLayoutParams;
        // setAnnotation and updateLayoutParams copy this view's from the content view.
        OverlayLayoutParams layoutParams = (OverlayLayoutParams)this.getLayoutParams();
        OverlayLayoutParams overlayLayoutParams = (OverlayLayoutParams)this.overlayView.getLayoutParams();
        // The overlay's page rect starts from this view's screen rect and is then updated with the
        // new matrix.
        overlayLayoutParams.pageRect.getScreenRect().set(layoutParams.pageRect.getScreenRect());
        overlayLayoutParams.pageRect.updatePageRect(matrix);
        this.overlayView.setZoomMatrix(matrix, zoom);
        this.matrix.set(matrix);
        this.zoom = zoom;
        // The content scale is taken from the matrix just stored.
        this.updateContentScale();
        // Outside edit mode the content view follows the zoom only through the scale just set.
        if (this.contentView.isEditing()) {
            this.contentView.setZoomMatrix(matrix, zoom);
        }

    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public boolean setFocused(boolean focused) {
        return this.contentView.setFocused(focused);
    }

    @Override
    public boolean intersectsRect(RectF other) {
        // Reports an intersection whenever not editing; only in edit mode does the content view
        // decide.
        return !this.contentView.isEditing() || this.contentView.intersectsRect(other);
    }

    private void measureContent() {
        FreeTextAnnotation annotation = this.getAnnotation();
        if (annotation != null) {
            // Sizes the content at the unzoomed content size minus the edge insets; zoom comes
            // later through view scaling.
            Size contentSize = this.computeContentSize(annotation, true);
            int fixedWidth = MeasureSpec.makeMeasureSpec((int)contentSize.width, MeasureSpec.EXACTLY);
            // The absolute value turns a negative height into its size.
            int fixedHeight = MeasureSpec.makeMeasureSpec((int)Math.abs(contentSize.height), MeasureSpec.EXACTLY);
            this.contentView.measure(fixedWidth, fixedHeight);
        }
    }

    private void measureScaledContent() {
        FreeTextAnnotation annotation = this.getAnnotation();
        if (annotation != null) {
            Size size = this.computeContentSize(annotation, false);
            // How far the inset-free content size must scale to fit the measured view on both
            // axes.
            float ratioX = Math.min(Math.abs((float)this.getMeasuredWidth() / size.width), Math.abs((float)this.getMeasuredHeight() / size.height));
            Size unscaledContentSize = this.computeContentSize(annotation, true);
            Size scaledContentSize = new Size(unscaledContentSize.width * ratioX, unscaledContentSize.height * ratioX);
            double radius = Math.toRadians((double)(annotation.geometry.getRotation() % 360));
            // Axis-aligned box of the scaled content after rotation; at 90 degrees width and
            // height swap.
            double w1 = Math.abs(Math.sin(radius) * scaledContentSize.height) + Math.abs(Math.cos(radius) * scaledContentSize.width);
            double h1 = Math.abs(Math.cos(radius) * scaledContentSize.height) + Math.abs(Math.sin(radius) * scaledContentSize.width);
            float fitScale = this.computeFitScale(annotation);
            EdgeInsets edgeInsets = annotation.geometry.getEdgeInsets();
            float left = edgeInsets.left;
            float right = edgeInsets.right;
            float top = edgeInsets.top;
            float bottom = edgeInsets.bottom;
            float annotationScale = MatrixUtils.scaleValue(1.0F, this.matrix) * fitScale;
            // Room left in the view after removing the edge insets at the current zoom and fit
            // scale.
            double dLeft = (double)((float)this.getMeasuredWidth() - (left + right) * annotationScale);
            double dTop = (double)((float)this.getMeasuredHeight() - (top + bottom) * annotationScale);
            // Largest uniform scale fitting the rotated box into that room, divided by the fit
            // scale because updateContentScale scales the content view by the fit scale while
            // editing.
            float scale = (float)Math.min(Math.abs(dLeft / w1), Math.abs(dTop / h1)) / fitScale;
            // Sizes are rounded up rather than truncated.
            int targetWidth = MeasureSpec.makeMeasureSpec((int)Math.ceil((double)(scaledContentSize.width * scale)), MeasureSpec.EXACTLY);
            int targetHeight = MeasureSpec.makeMeasureSpec((int)Math.ceil((double)Math.abs(scaledContentSize.height * scale)), MeasureSpec.EXACTLY);
            this.contentView.measure(targetWidth, targetHeight);
        }
    }

    /**
     * The result depends on isEditing, so callers run this after any mode change.
     */
    private void updateContentScale() {
        FreeTextAnnotation annotation = this.getAnnotation();
        if (annotation != null) {
            float fitScale = this.computeFitScale(annotation);
            if (!this.contentView.isEditing()) {
                float scale = MatrixUtils.scaleValue(1.0F, this.matrix);
                // Example: zoom scale 2 and fit scale 0.5 give the content view a scale of 1.
                this.contentView.setScaleX(scale * fitScale);
                this.contentView.setScaleY(scale * fitScale);
            } else {
                this.contentView.setScaleX(fitScale);
                this.contentView.setScaleY(fitScale);
            }

            this.contentView.setRotation((float)(annotation.geometry.getRotation() % 360));
        }
    }

    private void updateStyle() {
        AnnotationBase annotation = this.getAnnotation();
        if (annotation != null) {
            // The key-12 value becomes this view's alpha.
            float alpha = annotation.properties.getValue(12, 1.0F).floatValue();
            this.setAlpha(alpha);
            // Blend mode and its background colour apply only at full opacity; a translucent
            // annotation falls back to NORMAL and a transparent background.
            if (alpha == 1.0F) {
                this.blendMode = annotation.properties.getTypedValue(23, BlendMode.class, BlendMode.NORMAL);
                this.blendPaint = AnnotationUtils.applyBlendMode(this.blendPaint, this.blendMode);
            } else {
                this.blendMode = BlendMode.NORMAL;
            }

            if (alpha == 1.0F) {
                this.setBackgroundColor(AnnotationUtils.getBlendModeBackgroundColor(annotation.properties.getTypedValue(23, BlendMode.class, BlendMode.NORMAL)));
            } else {
                this.setBackgroundColor(0);
            }

            // Border colour is the annotation colour adjusted for the inverted and grayscale
            // settings.
            int borderColor = UiUtils.adjustColor(annotation.getRawColor(), this.configuration.useInvertedColors(), this.configuration.useGrayscale());
            int backgroundColor = this.contentView.getAnnotationBackgroundColor();
            float borderWidth = annotation.properties.getValue(101, 1.0F).floatValue();
            BorderStyle borderStyle = annotation.properties.getTypedValue(14, BorderStyle.class, BorderStyle.NONE);
            BorderEffect borderEffect = annotation.properties.getTypedValue(24, BorderEffect.class, BorderEffect.NO_EFFECT);
            float borderIntensity = annotation.properties.getTypedValue(25, Float.class, 0.0F).floatValue();
            List dashPattern = annotation.properties.getOptionalValue(15, List.class);
            // Replaces the shape that dispatchDraw paints.
            this.styleDrawable = new ShapeParams(borderColor, backgroundColor, borderWidth, 1.0F, new BorderStyleConfig(borderStyle, borderEffect, borderIntensity, dashPattern));
        }
    }

    /**
     * Uses geometry.getContentSize when it yields a rect and the bounding rect otherwise, minus
     * the edge insets when applyEdgeInsets is true.
     */
    private Size computeContentSize(FreeTextAnnotation annotation, boolean applyEdgeInsets) {
        EdgeInsets edgeInsets;
        if (applyEdgeInsets) {
            edgeInsets = annotation.geometry.getEdgeInsets();
        } else {
            edgeInsets = new EdgeInsets();
        }

        float insetX = edgeInsets.left + edgeInsets.right;
        float insetY = edgeInsets.top + edgeInsets.bottom;
        RectF sizeRect = annotation.geometry.getContentSize(this.contentBounds);
        Size size;
        if (sizeRect != null) {
            // Flipped geometry swaps width and height.
            if (annotation.geometry.needsFlippedContentSize()) {
                sizeRect = new RectF(0.0F, 0.0F, sizeRect.height(), sizeRect.width());
            }

            // sort orders the edges so width and height come out non-negative.
            sizeRect.sort();
            size = new Size(sizeRect.width() - insetX, sizeRect.height() - insetY);
        } else {
            long rotation = (long)(annotation.geometry.getRotation() % 360);
            sizeRect = annotation.getBoundingRect(this.pageRect);
            sizeRect.sort();
            // Only remainders of exactly 90 or 270 swap the bounding rect's sides.
            if (rotation != 90L && rotation != 270L) {
                size = new Size(sizeRect.width() - insetX, sizeRect.height() - insetY);
            } else {
                size = new Size(sizeRect.height() - insetX, sizeRect.width() - insetY);
            }
        }

        return size;
    }

    /**
     * Largest uniform scale at which the content, rotated by the annotation rotation, fits the
     * bounding rect. Example: 100x50 content at 90 degrees has a 50x100 box; a 60x120 rect gives
     * min(60/50, 120/100) = 1.2.
     */
    private float computeFitScale(FreeTextAnnotation annotation) {
        Size size = this.computeContentSize(annotation, false);
        double radius = Math.toRadians((double)(annotation.geometry.getRotation() % 360));
        double w1 = Math.abs(Math.sin(radius) * size.height) + Math.abs(Math.cos(radius) * size.width);
        double h1 = Math.abs(Math.cos(radius) * size.height) + Math.abs(Math.sin(radius) * size.width);
        RectF annotationRect = annotation.getBoundingRect(this.pageRect);
        double dWidth = (double)annotationRect.width();
        double dHeight = (double)annotationRect.height();
        return (float)Math.min(Math.abs(dWidth / w1), Math.abs(dHeight / h1));
    }
}
