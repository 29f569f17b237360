/*
 * Turns drag gestures on a grid of pages into calls on one PageDragListener given at construction.
 * A drag starts in onSelectedChanged, each pass over another item goes through onMove, and
 * clearView ends it. Swiping is turned off and dragging starts on long press.
 */
package com.pspdfkit.framework.views.document.editor;

import androidx.recyclerview.widget.RecyclerView;

import o.performMultiWindowModeChanged;

public class PageDragCallback extends performMultiWindowModeChanged.RemoteActionCompatParcelizer {
    private final PageDragListener callback;

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    public PageDragCallback(PageDragListener listener) {
        this.callback = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return performMultiWindowModeChanged.RemoteActionCompatParcelizer.makeMovementFlags(15, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Items of different view types never trade places, so a drop over another kind of item is
        // refused and the listener is not told.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        this.callback.onPageMoved(viewHolder, target);
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        this.callback.onDragFinished(viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The listener hears of the drag start only for a non-zero action state, and it hears
        // before the base class handles the change.
        if (actionState != 0) {
            this.callback.onDragStarted(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
}
