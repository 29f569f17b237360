/*
 * Wraps a MatrixDrawable and shows it scaled by a fixed factor and mirrored top to bottom.
 * Drawing, alpha, opacity and color filter calls pass straight through to the wrapped drawable.
 * Only bound changes are handled here: each new bounds value becomes a transform matrix that is
 * handed to the wrapped drawable, so the content follows the bounds only after a setBounds call.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import o.MatrixDrawable;

public class FlippedDrawable extends Drawable {
    private final MatrixDrawable drawable;
    /**
     * Uniform factor used by setBounds on both axes; the y axis gets its negation.
     */
    private final float scale;
    private final Matrix matrix = new Matrix();

    public FlippedDrawable(MatrixDrawable drawable, float scale) {
        this.drawable = drawable;
        this.scale = scale;
    }

    @Override
    public void draw(Canvas canvas) {
        this.drawable.draw(canvas);
    }

    @Override
    public int getOpacity() {
        return this.drawable.getOpacity();
    }

    @Override
    public void setAlpha(int alpha) {
        this.drawable.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Scales the wrapped drawable and mirrors it vertically.
        this.matrix.reset();
        this.matrix.setScale(this.scale, -this.scale);
        // Moves the mirrored content onto the bounds. Example: left 5, top 10, bottom 110 translate by (5, 110).
        this.matrix.postTranslate((float)left, (float)bottom);
        this.drawable.setMatrix(this.matrix);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.drawable.setColorFilter(cf);
    }

    @Override
    public void setBounds(Rect bounds) {
        this.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }
}
