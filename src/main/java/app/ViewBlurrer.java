/*
 * Produces a blurred, downscaled snapshot of a View: the view is drawn at 30% size into a bitmap,
 * blurred with RenderScript's intrinsic blur, and the blurred pixels are written back into that
 * same bitmap. The renderScript field must be set before use.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public final class ViewBlurrer {
    public static ViewBlurrer instance;
    public RenderScript renderScript;

    /** Draws the view at 30% scale and blurs the result with RenderScript. */
    public final Bitmap createBlurredBitmap(View view) throws IllegalArgumentException {
        // A 1000x600 view gives a 300x180 bitmap; truncation gives a zero dimension for sides
        // shorter than 4 pixels.
        int width = (int) (((float) view.getWidth()) * 0.3f);
        int height = (int) (((float) view.getHeight()) * 0.3f);
        try {
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                throw new IllegalArgumentException("View's width or height is 0");
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Matrix matrix = new Matrix();
            // Scales drawing so that the full-size view fits the smaller bitmap.
            matrix.preScale(0.3f, 0.3f);
            canvas.setMatrix(matrix);
            view.draw(canvas);
            if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                throw new IllegalArgumentException("width and height must be > 0");
            }
            Allocation input = Allocation.createFromBitmap(this.renderScript, bitmap);
            Allocation output = Allocation.createTyped(this.renderScript, input.getType());
            // U8_4 matches the four bytes per pixel of ARGB_8888.
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
            // 25 is the largest radius ScriptIntrinsicBlur accepts.
            blur.setRadius(25.0f);
            blur.setInput(input);
            blur.forEach(output);
            // Overwrites the snapshot, so the returned bitmap holds the blurred pixels.
            output.copyTo(bitmap);
            input.destroy();
            output.destroy();
            blur.destroy();
            return bitmap;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }
}
