/*
 * Animates the document zoom level from a start value to a target around a pivot point, one step
 * at a time. startAnimation takes the pivot directly, while startRectAnimation derives the target
 * zoom and pivot from fitting a content rectangle into a view rectangle, or only scrolls when the
 * zoom would not change. Both write the shared fields, pass the start zoom and pivot to
 * canScrollTo, then hand stepAnimation to resize.write with an 8 ms argument, or run it once when
 * duration is zero. stepAnimation repeats that hand-off until the elapsed time reaches duration,
 * then applies the target and clears animating.
 */
package com.pspdfkit.framework.views.utils;

import android.graphics.RectF;
import android.view.animation.AnimationUtils;

import com.pspdfkit.framework.CommonUtils;
import com.pspdfkit.framework.PageLayoutManager;
import com.pspdfkit.framework.views.document.DocumentView;

import o.resize;

public class DocumentZoomAnimator {
    private DocumentView documentView;
    private PageLayoutManager zoomController;
    private long startTime;
    private long duration;
    private long lastFrameTime;
    private float startZoom;
    private float targetZoom;
    /**
     * Zoom already applied, so each step passes only the ratio from it to the new zoom to
     * canZoomBy.
     */
    private float currentZoom;
    private float pivotX;
    private float pivotY;
    private boolean animating = false;
    private Runnable frameCallback;

    public DocumentZoomAnimator(DocumentView documentView, PageLayoutManager zoomController) {
        this.documentView = documentView;
        this.zoomController = zoomController;
    }

    // Point on one axis that stays in place when [start1, end1] is mapped onto [start2, end2].
    public static int intersectAxis(int start1, int end1, int start2, int end2) {
        // Fixed point of the linear map: for [0, 100] onto [50, 100] the divisor is 50 and the
        // numerator 5000, giving 100. Equal lengths give divisor 0 and fall back to the midpoint
        // of the first range. Integer division truncates.
        int divisor = end1 + start2 - start1 - end2;
        return divisor != 0 ? (end1 * start2 - start1 * end2) / divisor : (start1 + end1) / 2;
    }

    private void stepAnimation() {
        if (!this.animating) {
            return;
        }

        float factor;
        if (this.duration > 0L) {
            // Uses the time stored at the previous step, so the first step has factor 0 and
            // changes nothing. With start 1, target 2, duration 300 and 150 ms elapsed, the new
            // zoom is 1.5.
            factor = (float) (this.lastFrameTime - this.startTime) / (float) this.duration;
        } else {
            factor = 1.0F;
        }

        if (factor < 1.0F) {
            float newZoom = this.startZoom + (this.targetZoom - this.startZoom) * factor;
            this.zoomController.canZoomBy(newZoom / this.currentZoom, this.pivotX, this.pivotY);
            this.currentZoom = newZoom;
            this.lastFrameTime = AnimationUtils.currentAnimationTimeMillis();
            resize.write(this.documentView, this.frameCallback, 8L);
        } else {
            // The last step applies the remaining ratio, then sets the target zoom directly rather
            // than relying on the accumulated ratios.
            this.zoomController.canZoomBy(this.targetZoom / this.currentZoom, this.pivotX, this.pivotY);
            this.zoomController.setZoom(this.targetZoom);
            this.animating = false;
        }

    }

    public boolean isFinished() {
        return !this.animating;
    }

    public void startAnimation(float zoomCenterX, float zoomCenterY, float startZoom, float targetZoom, long duration) {
        this.animating = false;
        this.pivotX = zoomCenterX;
        this.pivotY = zoomCenterY;
        this.currentZoom = startZoom;
        this.startZoom = startZoom;
        this.targetZoom = targetZoom;
        this.duration = duration;
        this.zoomController.canScrollTo(startZoom, this.pivotX, this.pivotY);
        this.lastFrameTime = AnimationUtils.currentAnimationTimeMillis();
        this.startTime = this.lastFrameTime;
        this.animating = true;
        if (this.duration > 0L) {
            this.frameCallback = () -> this.stepAnimation();
            resize.write(this.documentView, this.frameCallback, 8L);
        } else {
            this.stepAnimation();
        }

    }

    public void startRectAnimation(RectF viewRect, RectF contentRect, float zoom, long duration) {
        this.animating = false;
        // Fit ratio times the current zoom, clamped to the controller limits: a 1000x500 view and
        // 250x250 content at zoom 1 give min(4, 2) = 2.
        float neededDocumentZoom = CommonUtils.clamp(Math.min(viewRect.width() / contentRect.width(), viewRect.height() / contentRect.height()) * zoom, this.zoomController.getMinZoom(), this.zoomController.getMaxZoom());
        this.targetZoom = neededDocumentZoom;
        float zoomFactor = this.targetZoom / zoom;
        float newViewWidth = viewRect.width() / zoomFactor;
        float widthDiff = newViewWidth - contentRect.width();
        float newViewHeight = viewRect.height() / zoomFactor;
        float heightDiff = newViewHeight - contentRect.height();
        // Grows contentRect in place, centered, to the view's aspect at the target scale; in the
        // example the width grows by 250 to 500 and the height is unchanged. The caller's rect is
        // modified.
        contentRect.left -= widthDiff / 2.0F;
        contentRect.right += widthDiff / 2.0F;
        contentRect.top -= heightDiff / 2.0F;
        contentRect.bottom += heightDiff / 2.0F;
        this.pivotX = (float) intersectAxis((int) contentRect.left, (int) contentRect.right, (int) viewRect.left, (int) viewRect.right);
        this.pivotY = (float) intersectAxis((int) contentRect.top, (int) contentRect.bottom, (int) viewRect.top, (int) viewRect.bottom);
        this.currentZoom = zoom;
        this.startZoom = zoom;
        this.duration = duration;
        // When the zoom is effectively unchanged, it only scrolls to the center of the grown rect
        // over duration, with no frame steps.
        if (Math.abs(zoom - this.targetZoom) < 1.0E-4F) {
            this.zoomController.scrollTo((int) ((contentRect.left + contentRect.right) / 2.0F), (int) ((contentRect.top + contentRect.bottom) / 2.0F), (int) duration);
            this.animating = false;
        } else {
            this.zoomController.canScrollTo(zoom, this.pivotX, this.pivotY);
            this.lastFrameTime = AnimationUtils.currentAnimationTimeMillis();
            this.startTime = this.lastFrameTime;
            this.animating = true;
            if (this.duration > 0L) {
                this.frameCallback = () -> this.stepAnimation();
                resize.write(this.documentView, this.frameCallback, 8L);
            } else {
                this.stepAnimation();
            }

        }
    }
}
