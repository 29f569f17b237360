/*
 * Moves a FastScroller's views to follow a RecyclerView's scroll position. onScrolled calls
 * syncWith on each scroll event unless the scroller reports a drag. syncWith turns the scroll
 * offset, extent and range into a fraction and hands it to positionViews.
 */
package o;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the fast scroller's handle at the list's scroll position, except while the handle is
 * dragged.
 */
final class ScrollPositionListener extends RecyclerView.OnScrollListener {
    private final FastScroller scroller;

    ScrollPositionListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!scroller.isDragging) {
            syncWith(recyclerView);
        }
    }

    void syncWith(RecyclerView recyclerView) {
        float progress;
        if (scroller.orientation == FastScroller.VERTICAL) {
            int offset = recyclerView.computeVerticalScrollOffset();
            int extent = recyclerView.computeVerticalScrollExtent();
            int range = recyclerView.computeVerticalScrollRange();
            // Offset runs from 0 up to range minus extent, so the fraction goes from 0 to 1. For
            // example, offset 300, extent 500 and range 1100 give 300 / 600 = 0.5.
            progress = offset / (float) (range - extent);
        } else {
            int offset = recyclerView.computeHorizontalScrollOffset();
            int extent = recyclerView.computeHorizontalScrollExtent();
            int range = recyclerView.computeHorizontalScrollRange();
            progress = offset / (float) (range - extent);
        }
        scroller.positionViews(progress);
    }
}
