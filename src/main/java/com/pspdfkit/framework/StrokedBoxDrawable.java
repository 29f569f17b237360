/*
 * Filled rectangle drawable with bounds from the origin, outlined in the paint's colour at its
 * stroke width truncated to whole pixels.
 */
package com.pspdfkit.framework;

import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

public class StrokedBoxDrawable extends GradientDrawable {
    public StrokedBoxDrawable(int color, int width, int height, Paint paint) {
        setColor(color);
        setBounds(0, 0, width, height);
        setStroke((int) paint.getStrokeWidth(), paint.getColor());
    }
}
