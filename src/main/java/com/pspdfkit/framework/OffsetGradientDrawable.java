/*
 * A GradientDrawable with one fill color, a stroke of half the stroke paint's width and, only when
 * clipToBounds is set, rounded corners. Each draw shifts it sideways by the gradient paint's
 * stroke width: without clipToBounds it resets its bounds to the canvas clip rect, inset and
 * offset; with clipToBounds it translates the canvas.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * A gradient drawable that can be shifted horizontally by the width of a stroke. Without corner
 * radius it draws into the canvas's clip bounds inset by the stroke width; with corner radius it
 * translates the canvas instead.
 */
public class OffsetGradientDrawable extends GradientDrawable {

    private final int strokeWidth;
    private final boolean clipToBounds;
    private final boolean shiftLeft;
    private final boolean shiftRight;

    public OffsetGradientDrawable(
            final int gradientColor,
            final int gradientWidth,
            final int gradientHeight,
            final Paint strokePaint,
            final Paint gradientPaint,
            final float radius,
            final boolean clipToBounds,
            final boolean shiftLeft,
            final boolean shiftRight) {
        // The shift amount comes from gradientPaint, not strokePaint, truncated to whole pixels.
        strokeWidth = (int) gradientPaint.getStrokeWidth();
        this.clipToBounds = clipToBounds;
        this.shiftLeft = shiftLeft;
        this.shiftRight = shiftRight;
        setColor(gradientColor);
        setBounds(0, 0, gradientWidth, gradientHeight);
        if (clipToBounds) {
            setCornerRadius(radius);
        }
        // Integer division: a 5.8 stroke becomes 5, then 2.
        setStroke((int) strokePaint.getStrokeWidth() / 2, strokePaint.getColor());
    }

    @Override
    public void draw(final Canvas canvas) {
        final int saveCount = canvas.save();
        if (!clipToBounds) {
            final Rect bounds = new Rect(canvas.getClipBounds());
            // Example: clip 0,0,100,50 with strokeWidth 4 gives 4,4,96,46; shiftLeft then gives
            // 0,4,92,46.
            bounds.inset(strokeWidth, strokeWidth);
            if (shiftLeft) {
                bounds.offset(-strokeWidth, 0);
            }
            if (shiftRight) {
                bounds.offset(strokeWidth, 0);
            }
            setBounds(bounds);
        } else {
            // If both flags are set, the two shifts cancel out.
            if (shiftLeft) {
                canvas.translate(-strokeWidth, 0);
            }
            if (shiftRight) {
                canvas.translate(strokeWidth, 0);
            }
        }

        super.draw(canvas);
        // Undoes the translation so later drawing on this canvas is not shifted.
        canvas.restoreToCount(saveCount);
    }
}
