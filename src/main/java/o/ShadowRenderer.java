/*
 * Keeps paints for drawing shadows and derives three translucent variants of one base color,
 * starting from black. The static arrays pair three and four color slots with fixed offsets of
 * matching length.
 */
package o;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.core.graphics.ColorUtils;

public final class ShadowRenderer {
    public static final int[] COLORS_3 = new int[3];
    public static final float[] POSITIONS_3 = new float[]{0.0f, 0.5f, 1.0f};
    public static final int[] COLORS_4 = new int[4];
    public static final float[] POSITIONS_4 = {0.0f, 0.0f, 0.5f, 1.0f};
    public int shadowMiddleColor;

    public int shadowEndColor;
    public final Path scratch = new Path();
    public Paint transparentPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    public final Paint edgeShadowPaint = new Paint(Paint.DITHER_FLAG);
    public final Paint cornerShadowPaint;
    public int shadowStartColor;

    private ShadowRenderer(byte b) {
        setShadowColor(Color.BLACK);
        transparentPaint.setColor(Color.TRANSPARENT);
        edgeShadowPaint.setStyle(Paint.Style.FILL);
        // The copy is taken after the edge paint gets FILL style, so the corner paint shares both
        // its dither flag and its style.
        cornerShadowPaint = new Paint(edgeShadowPaint);
    }

    /**
     * Alpha values of 68, 20 and 0 out of 255 fade from the start color to the end color. Only the
     * start color is applied to shadowPaint.
     */
    public final void setShadowColor(int color) {
        this.shadowStartColor = ColorUtils.setAlphaComponent(color, 68);
        this.shadowMiddleColor = ColorUtils.setAlphaComponent(color, 20);
        this.shadowEndColor = ColorUtils.setAlphaComponent(color, 0);
        this.shadowPaint.setColor(this.shadowStartColor);
    }

    public ShadowRenderer() {
        this((byte) 0);
    }
}
