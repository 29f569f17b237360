/*
 * Turns drags on the fast-scroller handle into list scrolling: each down or move maps the pointer
 * to a fraction of the track, moves the handle and bubble through the scroller, jumps the
 * RecyclerView to the matching item and refreshes the bubble's section title. It reads and writes
 * the scroller's package fields directly, including isDragging, which an up event clears.
 */
package o;

import static java.lang.Math.max;
import static java.lang.Math.min;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

final class FastScrollTouchListener implements View.OnTouchListener {
    private FastScroller fastScroller;

    FastScrollTouchListener(FastScroller scroller) {
        fastScroller = scroller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Stops ancestors from intercepting the gesture, so a parent scroll container cannot take
        // over mid-drag.
        fastScroller.requestDisallowInterceptTouchEvent(true);
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            float percentage;
            // The drag-start and drag-end callbacks fire only when the adapter supplies section
            // titles.
            if (fastScroller.sectionTitleProvider != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                fastScroller.viewProvider.onDragStart();
            }
            fastScroller.isDragging = true;
            if (fastScroller.orientation == LinearLayout.VERTICAL) {
                float rawDeltaScroller = motionEvent.getRawY() - positionInParent(fastScroller.handle)[1];
                // Fraction along the track is the pointer's offset from the parent's window top
                // divided by the travel length (height minus handle). Example: height 1000, handle
                // 100, offset 450 gives 0.5; it is not clamped here.
                percentage = rawDeltaScroller / (fastScroller.getHeight() - fastScroller.handle.getHeight());
            } else {
                float rawDeltaScroller = motionEvent.getRawX() - positionInParent(fastScroller.handle)[0];
                percentage = rawDeltaScroller / (fastScroller.getWidth() - fastScroller.handle.getWidth());
            }
            fastScroller.positionViews(percentage);
            if (fastScroller.recyclerView != null) {
                int itemCount = fastScroller.recyclerView.getAdapter().getItemCount();
                // Clamps to a valid index: with 200 items, 0.5 gives 100, 1.2 gives 240 and then
                // 199, and a negative fraction gives 0.
                int targetPosition = (int) min(max(0.f, (int) (percentage * itemCount)), itemCount - 1);
                fastScroller.recyclerView.scrollToPosition(targetPosition);
                if (fastScroller.sectionTitleProvider != null && fastScroller.bubbleTextView != null) {
                    fastScroller.bubbleTextView.setText(fastScroller.sectionTitleProvider.getSectionTitle(targetPosition));
                }
            }
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            fastScroller.isDragging = false;
            if (fastScroller.sectionTitleProvider != null) {
                fastScroller.viewProvider.onDragEnd();
            }
            return true;
        }
        return false;
    }

    // The parent's location in the window; getLocationInWindow overwrites the seeded values.
    private static int[] positionInParent(View child) {
        int[] parentOffset = new int[]{(int) child.getX(), (int) child.getY()};
        ((View) child.getParent()).getLocationInWindow(parentOffset);
        return parentOffset;
    }
}
