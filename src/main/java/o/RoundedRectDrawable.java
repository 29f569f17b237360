/*
 * Draws rounded highlight rectangles over a target's region rects, blending fills by multiply and
 * optional strokes by overlay. applyTransform must run before drawing: it maps each source rect
 * into the reusable rects list, picks one corner radius shared by all of them, and sets the
 * drawable bounds to their union. A selected drawable is also stroked and pulses outward and back
 * on its first draw.
 */
package o;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.pg;

import java.util.ArrayList;
import java.util.List;

final class RoundedRectDrawable extends TransformableDrawable {
    static final Paint fillPaint;
    static final Paint strokePaint;
    /**
     * Scratch rect that draw reuses for every rectangle instead of allocating one per frame.
     */
    private static final RectF tempRect;
    private float animationOffset;
    int animationAmplitude;
    private float currentRadius;
    private final HighlightTarget features;
    final boolean hasStroke;
    int iconSize;
    int maxRadius;
    int minRadius;
    int padding;
    /**
     * Holds one destination rect per source rect, overwritten in place by applyTransform and blank
     * until it runs.
     */
    private final List<RectF> rects;
    private boolean shouldAnimate;
    int annotationPadding;
    float radiusFactor;

    static {
        PorterDuffXfermode xfermode = new PorterDuffXfermode(Mode.OVERLAY);
        PorterDuffXfermode xfermode1 = new PorterDuffXfermode(Mode.MULTIPLY);
        tempRect = new RectF();
        fillPaint = new Paint();
        fillPaint.setStyle(Style.FILL);
        fillPaint.setXfermode(xfermode1);
        strokePaint = new Paint();
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setXfermode(xfermode);
    }

    /**
     * A selected target is both stroked and pulsed once. The list is filled with blank rects so
     * applyTransform can fetch each one by index.
     */
    RoundedRectDrawable(HighlightTarget features, boolean isSelected) {
        int i;
        this.features = features;
        this.shouldAnimate = isSelected;
        this.hasStroke = isSelected;
        this.rects = new ArrayList<>(features.region.rects.size());
        for (i = 0; i < features.region.rects.size(); i++) {
            this.rects.add(new RectF());
        }
    }

    @Override
    public final void applyTransform(Matrix transform) {
        super.applyTransform(transform);
        // Reset first so the radius depends only on the current transform, then raised for each
        // rect.
        this.currentRadius = this.minRadius;
        RectF temp = new RectF();
        for (int i = 0; i < this.features.region.rects.size(); i++) {
            RectF rect = this.rects.get(i);
            temp.set(this.features.region.rects.get(i));
            if (this.features.annotation != null) {
                // A negative dx widens left and right while a positive dy narrows top and bottom,
                // so a 100x20 rect with padding 4 becomes 108x12.
                temp.inset(-this.annotationPadding, this.annotationPadding);
            } else {
                temp.inset(-this.padding, this.padding);
            }
            pg.a(temp, rect, transform);
            // Note annotations become a square centred on the mapped rect: iconSize 24 and
            // annotationPadding 4 give a half-side of 16, so the square is 32x32.
            if (this.features.annotation != null && this.features.annotation.getType() == AnnotationType.NOTE) {
                int noteRadius = this.iconSize / 2;
                int borderWidth = this.annotationPadding;
                float centerX = rect.centerX();
                float rectRadius = (float) (noteRadius + borderWidth);
                rect.set(centerX - rectRadius, rect.centerY() - rectRadius, rect.centerX() + rectRadius, rect.centerY() + rectRadius);
            }
            // Keeping the largest value over all rects gives every rect the same corners.
            this.currentRadius = Math.max(this.currentRadius, c.a(rect.height() * this.radiusFactor, this.minRadius, this.maxRadius));
            // Left and top are truncated and right and bottom rounded up so the integer bounds
            // cover fractional edges. With no source rects the bounds are left unchanged.
            int left = (int) rect.left;
            int top = (int) rect.top;
            int right = (int) Math.ceil(rect.right);
            int bottom = (int) Math.ceil(rect.bottom);
            if (i == 0) {
                getBounds().set(left, top, right, bottom);
            } else {
                getBounds().union(left, top, right, bottom);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.shouldAnimate) {
            // Cleared before the animator starts so the pulse plays only once.
            this.shouldAnimate = false;
            // Pulse the rectangles outward once and back.
            ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{0.0f, (float) this.animationAmplitude});
            final ValueAnimator valueAnimator = animator;
            valueAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    RoundedRectDrawable.this.animationOffset = ((Float) animation.getAnimatedValue()).floatValue();
                    RoundedRectDrawable.this.invalidateSelf();
                }
            });
            valueAnimator.setDuration(150);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            // Mode 2 reverses, and one repeat brings the offset back to zero: 150 ms out to the
            // amplitude, then 150 ms back.
            valueAnimator.setRepeatMode(2);
            valueAnimator.setRepeatCount(1);
            valueAnimator.start();
            invalidateSelf();
        }
        for (RectF orig : this.rects) {
            RectF dst = tempRect;
            dst.set(orig);
            // A negative inset moves each side out by the offset, so each dimension grows by twice
            // the offset.
            if (this.animationOffset != 0.0f) {
                dst.inset(-this.animationOffset, -this.animationOffset);
            }
            canvas.drawRoundRect(dst, this.currentRadius, this.currentRadius, fillPaint);
            if (this.hasStroke) {
                canvas.drawRoundRect(dst, this.currentRadius, this.currentRadius, strokePaint);
            }
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the drawing is blended.
        return -3;
    }
}
