/*
 * Draws and animates a rounded highlight over a link annotation. updateMatrix maps the
 * annotation's bounding box through the given matrix into bounds, computes the corner radius and
 * sets the drawable bounds from them. The first draw starts a pulse-then-fade animation, and every
 * draw fills and strokes a rounded rect grown by the current animated inset. The paints and
 * scratch rect are static and shared by all instances. The tuning fields are read in updateMatrix
 * and draw and stay 0 unless set beforehand.
 */
package o;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.pg;

/**
 * A drawable that highlights the bounds of a link annotation.
 */
public final class LinkAnnotationDrawable extends MatrixDrawable {
    /**
     * Reused by every instance's draw, so no RectF is allocated per frame.
     */
    private static final RectF tempRect = new RectF();
    /**
     * Because these paints are static, one instance's fade changes the alpha seen by all
     * instances.
     */
    static final Paint fillPaint;
    static final Paint strokePaint;

    static {
        // With DARKEN, the highlight can only darken the pixels beneath it.
        PorterDuffXfermode darken = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setXfermode(darken);
        fillPaint.setAlpha(120);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setXfermode(darken);
        strokePaint.setAlpha(120);
    }

    final PageLinkAnnotation linkAnnotation;
    private final RectF bounds;
    float radiusRatio;
    int minRadius;
    int maxRadius;
    int insetAmount;

    private float cornerRadius;
    private boolean shouldAnimate;
    int animationRange;
    private float animatedInset;

    public LinkAnnotationDrawable(PageLinkAnnotation annotation) {
        c.a(annotation, "linkAnnotation");
        linkAnnotation = annotation;
        bounds = new RectF();
        // Set only here, so the animation plays on the first draw of each instance.
        shouldAnimate = true;
    }

    @Override
    public final void updateMatrix(Matrix matrix) {
        c.a(matrix, "matrix");
        super.updateMatrix(matrix);

        // Resetting to minRadius first means the max() below never yields less than minRadius.
        cornerRadius = minRadius;

        // Compute the bounds and corner radius.
        RectF viewRect = new RectF();
        RectF bounds = this.bounds;
        viewRect.set(linkAnnotation.getBoundingBox((RectF) null));
        viewRect.inset(-insetAmount, insetAmount);
        pg.a(viewRect, bounds, matrix);
        cornerRadius = Math.max(cornerRadius, c.a(bounds.height() * radiusRatio, minRadius, maxRadius));

        // Update the drawable bounds.
        int left = (int) bounds.left;
        int top = (int) bounds.top;
        // Left and top are truncated and right and bottom rounded up, so fractional edges stay
        // covered; e.g. 10.6 to 50.2 becomes 10 to 51.
        int right = (int) Math.ceil(bounds.right);
        int bottom = (int) Math.ceil(bounds.bottom);
        getBounds().set(left, top, right, bottom);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Do the first-time animation.
        if (shouldAnimate) {
            // Cleared before starting, so later draws, including those caused by the animator's
            // own invalidations, do not restart it.
            shouldAnimate = false;

            // 1) Animate inset.
            ValueAnimator insetAnimator = ObjectAnimator.ofFloat(0.0f, animationRange);
            insetAnimator.addUpdateListener(animation -> {
                animatedInset = (Float) animation.getAnimatedValue();
                invalidateSelf();
            });
            insetAnimator.setDuration(150);
            insetAnimator.setInterpolator(new DecelerateInterpolator());
            // REVERSE with one repeat grows the inset to animationRange and back to 0, taking 300
            // ms in total.
            insetAnimator.setRepeatMode(ValueAnimator.REVERSE);
            insetAnimator.setRepeatCount(1);

            // 2) Change the alpha.
            fillPaint.setAlpha(120);
            strokePaint.setAlpha(120);
            ValueAnimator alphaAnimator = ObjectAnimator.ofInt(fillPaint.getAlpha(), 0);
            alphaAnimator.addUpdateListener(animation -> {
                int alpha = (Integer) animation.getAnimatedValue();
                strokePaint.setAlpha(alpha);
                fillPaint.setAlpha(alpha);
                invalidateSelf();
            });
            alphaAnimator.setDuration(1500);
            alphaAnimator.setInterpolator(new AccelerateInterpolator());

            // Play sequentially.
            AnimatorSet animatorSet = new AnimatorSet();
            // The fade starts only after the inset has returned to 0, so the whole effect lasts
            // about 1.8 s and ends fully transparent.
            animatorSet.playSequentially(insetAnimator, alphaAnimator);
            animatorSet.start();

            invalidateSelf();
        }

        // Grow the mapped bounds by the current animated inset.
        RectF tempRect = LinkAnnotationDrawable.tempRect;
        tempRect.set(bounds);

        if (animatedInset != 0) {
            // A negative inset expands the rect outward on all sides.
            tempRect.inset(-animatedInset, -animatedInset);
        }

        canvas.drawRoundRect(tempRect, cornerRadius, cornerRadius, fillPaint);
        canvas.drawRoundRect(tempRect, cornerRadius, cornerRadius, strokePaint);
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
