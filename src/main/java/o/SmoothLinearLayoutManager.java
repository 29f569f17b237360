/*
 * Linear layout manager whose smooth scrolls run at a fixed time per pixel, scaled by screen
 * density.
 */
package o;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothLinearLayoutManager extends LinearLayoutManager
{
    public SmoothLinearLayoutManager(final Context context, final int orientation, final boolean reverseLayout) {
        // reverseLayout is not passed on, so the layout is never reversed.
        super(context, orientation, false);
    }
    
    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
        final LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public final float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel: at 400 dpi this is 0.25, so a 1000 px scroll
                // takes about 250 ms.
                return 100.0f / displayMetrics.densityDpi;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        this.startSmoothScroll(linearSmoothScroller);
    }
}
