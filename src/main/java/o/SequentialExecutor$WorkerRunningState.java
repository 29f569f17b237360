/*
 * A bitmap drawable whose outline is a rounded rectangle matching its drawn bounds, with gravity
 * applied in left-to-right layout.
 */
package o;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.Gravity;

class SequentialExecutor$WorkerRunningState extends LifecycleCamera {
    protected SequentialExecutor$WorkerRunningState(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public void getOutline(Outline outline) {
        // Refreshing dstRect first keeps the outline in step with the current bounds and gravity.
        updateDstRect();
        outline.setRoundRect(this.dstRect, this.getCornerRadius());
    }

    @Override
    void applyGravity(int gravity, int w, int h, Rect container, Rect outRect) {
        // 0: left-to-right layout direction
        Gravity.apply(gravity, w, h, container, outRect, 0);
    }
}
