/*
 * Draws a right-pointing chevron from two strokes that run from the left corners to the centre, in
 * the given colour or dark gray. The stroke width is a tenth of the canvas height, and alpha and
 * colour filters are ignored.
 */
package o;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class LineIconDrawable extends Drawable {

    private int color;

    public LineIconDrawable() {
        color = Color.DKGRAY;
    }

    public LineIconDrawable(Integer colorToUse) {
        color = Color.DKGRAY;
        if (colorToUse != null) {
            color = colorToUse;
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Bounds are reset to the full canvas on every draw, overriding any bounds set from
        // outside.
        setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // For a height of 40 this gives a stroke width of 4 and an end offset of 4 / 4 = 1 pixel
        // either side of the centre.
        int boundPadding = getBounds().height() / 10;
        paint.setStrokeWidth(boundPadding);
        canvas.drawLine(0, 0, getBounds().centerX(), getBounds().centerY() + boundPadding / 4, paint);
        canvas.drawLine(getBounds().centerX(), getBounds().centerY() - boundPadding / 4, 0, getBounds().height(), paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        // no implementation required
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        // no implementation required
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

}
