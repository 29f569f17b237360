/*
 * Sets an image matrix that centers the drawable on the display and scales it uniformly until it
 * covers the whole display. The view crops whichever axis overflows. setFrame and setImageDrawable
 * both try this fit while the fitted flag is false. The flag becomes true only after a fit
 * succeeds, so later changes keep the first matrix unless setAlreadyRendered(false) clears the
 * flag.
 */
package o;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

public class FittedImageView extends AppCompatImageView {
    private boolean fitted = false;

    public FittedImageView(Context context) {
        this(context, null);
    }

    public FittedImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FittedImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        // Runs before super.setFrame, so the matrix is already in place when the new frame is
        // applied.
        if (!this.fitted) {
            fitToScreen();
        }
        return super.setFrame(left, top, right, bottom);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Calls super first, so that fitToScreen reads the new drawable through getDrawable.
        super.setImageDrawable(drawable);
        if (!this.fitted) {
            fitToScreen();
        }
    }

    /**
     * Passing true skips every later fit; passing false lets the next setFrame or setImageDrawable
     * fit the image again.
     */
    public void setAlreadyRendered(boolean alreadyRendered) {
        this.fitted = alreadyRendered;
    }

    // Centers the drawable and scales it so that it covers the whole screen.
    private void fitToScreen() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Matrix matrix = new Matrix();
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            Display defaultDisplay = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            int screenWidth = point.x;
            int screenHeight = point.y;
            // Takes the larger ratio so that both sides cover the screen. For example, a 500x1000
            // drawable on a 1080x1920 screen gives max(1.92, 2.16) = 2.16, which yields a
            // 1080x2160 image with 120 px cut off above and below.
            float max = Math.max(((float) screenHeight) / ((float) intrinsicHeight), ((float) screenWidth) / ((float) intrinsicWidth));
            // The steps run in this order: move the drawable's center to the origin, scale about
            // the origin, then move it to the screen center.
            matrix.setTranslate(-(((float) intrinsicWidth) / 2.0f), -(((float) intrinsicHeight) / 2.0f));
            matrix.postScale(max, max, 0.0f, 0.0f);
            matrix.postTranslate(((float) screenWidth) / 2.0f, ((float) screenHeight) / 2.0f);
            setImageMatrix(matrix);
            // The flag is set only here, so when there is no drawable the fit is retried on the
            // next call.
            this.fitted = true;
        }
    }
}
