/*
 * Draws the ImageView's content into an offscreen layer and, while isFadingEnabled is set, masks
 * it with a vertical alpha gradient so its lower part fades out. init builds unit-height gradient
 * shaders once. onMeasure records the measured size and stretches the shaders to the view's height
 * through the shared Matrix. draw then paints the mask over the layer before restoring it.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A subclass of {@link ImageView} that fades its content out toward the bottom edge when fading is enabled.
 */
public class FadingEdgeImageView extends ImageView {

    boolean isFadingEnabled;
    private Paint maskPaint;
    private Paint fadePaint;
    private int viewHeight;
    private int viewWidth;
    private Matrix gradientMatrix;
    private Shader topShader;
    private Shader bottomShader;

    public FadingEdgeImageView(Context context) {
        super(context);
        init();
    }

    public FadingEdgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FadingEdgeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isFadingEnabled) {
            viewHeight = getMeasuredHeight();
            viewWidth = getMeasuredWidth();
            float height = View.MeasureSpec.getSize(heightMeasureSpec);
            // The gradients span y=0 to y=1, so scaling y by the height stretches them over the
            // view; a height of 500 puts the 0.2 stop at y=100.
            gradientMatrix.setScale(1, height);
            topShader.setLocalMatrix(gradientMatrix);
            bottomShader.setLocalMatrix(gradientMatrix);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (isFadingEnabled) {
            Rect clipBounds = canvas.getClipBounds();
            // The offscreen layer keeps the DST_IN mask to this view's own pixels instead of
            // whatever lies beneath it on the canvas.
            int sc = canvas.saveLayer(0, 0, clipBounds.width(), clipBounds.height(), null,
                    Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            // DST_IN scales each content pixel by the mask's alpha: opaque where the gradient is
            // black, gone where it is transparent.
            canvas.drawRect(0, 0, viewWidth, viewHeight, maskPaint);
            canvas.restoreToCount(sc);
        } else {
            super.draw(canvas);
        }
    }

    private void init() {
        gradientMatrix = new Matrix();

        maskPaint = new Paint();

        // Alpha stays full down to 20% of the height, is 0xe5 at 40% and reaches zero at the
        // bottom; CLAMP holds the end colors outside 0..1.
        int[]   colors = {0xff000000, 0xff000000, 0xe5000000, 0x00000000};
        float[] pos    = {0, 0.2f, 0.4f, 1.0f};
                topShader = new LinearGradient(0, 0, 0, 1, colors, pos, Shader.TileMode.CLAMP);
                maskPaint.setShader(topShader);
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        fadePaint = new Paint();
        int[]   cpolors = {0, 0x00000000, 0xff000000, 0xff000000,};
        float[] cpos    = {0, 0.85f, 0.98f, 1.0f};
                bottomShader = new LinearGradient(0, 0, 0, 1, cpolors, cpos, Shader.TileMode.CLAMP);
                fadePaint.setShader(bottomShader);
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }
}
