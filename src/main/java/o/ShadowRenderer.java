package o;

import android.graphics.Paint;
import android.graphics.Path;
import androidx.core.graphics.ColorUtils;

public final class ShadowRenderer {
    public static final int[] COLORS_3 = new int[3];
    public static final float[] POSITIONS_3 = new float[]{0.0f, 0.5f, 1.0f};
    public static final int[] COLORS_4 = new int[4];
    public static final float[] POSITIONS_4 = {0.0f, 0.0f, 0.5f, 1.0f};
    public int offsetX;

    public int offsetY;
    public final Path path = new Path();
    public Paint paint = new Paint();
    public final Paint fillPaint = new Paint();
    public final Paint shadowPaint = new Paint(4);
    public final Paint shadowPaintCopy;
    public int color;

    private ShadowRenderer(byte b) {
        applyShadow(-16777216);
        paint.setColor(0);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaintCopy = new Paint(shadowPaint);
    }

    public final void applyShadow(int i) {
        this.color = ColorUtils.setAlphaComponent(i, 68);
        this.offsetX = ColorUtils.setAlphaComponent(i, 20);
        this.offsetY = ColorUtils.setAlphaComponent(i, 0);
        this.fillPaint.setColor(this.color);
    }

    public ShadowRenderer() {
        this((byte) 0);
    }
}
