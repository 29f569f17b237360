/*
 * Draws a circular badge inside its bounds, in layers: a radial gradient disc, a filled disc inset
 * from it, an optional content drawable centred in the disc, and an optional stroked ring.
 * onBoundsChange derives the centre and radius and rebuilds the gradient shader. Both
 * onBoundsChange and setContentDrawable lay the content out with the same formula, so they can be
 * called in either order. The ring is only drawn once setStrokeColor has given it a non-zero
 * colour.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleOverlayDrawable extends Drawable {
    /**
     * Colour stops of the radial gradient from the centre outward; onBoundsChange passes null
     * positions, so RadialGradient spaces the three evenly across the radius.
     */
    private static final int[] gradientColors = new int[]{-16777216, Integer.MIN_VALUE, 0};
    private final Paint fillPaint = new Paint();
    private final Paint gradientPaint = new Paint();
    private final Paint strokePaint = new Paint();
    private final int fillInset;
    private final int contentPadding;
    private final int strokeInset;
    private Drawable contentDrawable;
    private int centerX;
    private int centerY;
    private float radius;

    public CircleOverlayDrawable(Context context, int fillColor) {
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(fillColor);

        this.gradientPaint.setStyle(Paint.Style.FILL);
        this.gradientPaint.setAntiAlias(true);
        this.gradientPaint.setDither(true);

        // Each inset is a pixel distance subtracted from radius: fill disc by fillInset, content
        // by fillInset plus 12 dp, ring by fillInset plus 4 dp. If dpToPx gives 8 px for 4 dp and
        // 24 px for 12 dp, a 100 px square yields radius 50, fill radius 42, content half-size 18
        // and ring radius 34.
        this.fillInset = PageLabelFormatter.dpToPx(context, 4);
        this.contentPadding = this.fillInset + PageLabelFormatter.dpToPx(context, 12);
        this.strokeInset = this.fillInset + PageLabelFormatter.dpToPx(context, 4);

        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setStrokeWidth((float) PageLabelFormatter.dpToPx(context, 3));
        // The transparent start colour keeps draw from painting the ring until setStrokeColor sets
        // a non-zero colour.
        this.strokePaint.setColor(Color.TRANSPARENT);
    }

    /**
     * The drawable must be non-null, as its bounds are set at once. Before the first
     * onBoundsChange, radius is still 0, so the half-size is negative and the rect stays inverted
     * until bounds arrive.
     */
    public void setContentDrawable(Drawable drawable) {
        this.contentDrawable = drawable;
        int contentOverlayRadius = (int) (this.radius - (float) this.contentPadding);
        this.contentDrawable.setBounds(this.centerX - contentOverlayRadius, this.centerY - contentOverlayRadius, this.centerX + contentOverlayRadius, this.centerY + contentOverlayRadius);
        this.invalidateSelf();
    }

    /**
     * The order sets the layering: the gradient disc, then the fill disc covering all but a ring
     * fillInset wide at the edge, then the content, then the optional ring on top.
     */
    public void draw(Canvas canvas) {
        canvas.drawCircle((float) this.centerX, (float) this.centerY, this.radius, this.gradientPaint);
        canvas.drawCircle((float) this.centerX, (float) this.centerY, this.radius - (float) this.fillInset, this.fillPaint);

        if (this.contentDrawable != null) {
            this.contentDrawable.draw(canvas);
        }

        if (this.strokePaint.getColor() != 0) {
            canvas.drawCircle((float) this.centerX, (float) this.centerY, this.radius - (float) this.strokeInset, this.strokePaint);
        }

    }

    public void setAlpha(int i) {
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.centerX = bounds.centerX();
        this.centerY = bounds.centerY();
        // Half the shorter side, so the circle fits non-square bounds: 200 x 120 gives radius 60,
        // centred in the rect.
        this.radius = Math.min((float) bounds.width() / 2.0F, (float) bounds.height() / 2.0F);
        // RadialGradient fixes its centre and radius when it is built, so the shader is rebuilt on
        // every bounds change.
        this.gradientPaint.setShader(new RadialGradient((float) this.centerX, (float) this.centerY, this.radius, gradientColors, null, Shader.TileMode.CLAMP));
        if (this.contentDrawable != null) {
            int contentOverlayRadius = (int) (this.radius - (float) this.contentPadding);
            this.contentDrawable.setBounds(this.centerX - contentOverlayRadius, this.centerY - contentOverlayRadius, this.centerX + contentOverlayRadius, this.centerY + contentOverlayRadius);
        }

    }

    public void setStrokeColor(int color) {
        this.strokePaint.setColor(color);
        this.invalidateSelf();
    }
}
