/*
 * Forwards drag moves to te: onMove passes the adapter positions of the dragged and target holders
 * to te.access$5500 and returns its result. Swipes do nothing, and clearView calls the holder's
 * a() before the base cleanup.
 */
package com.pspdfkit.framework;

import androidx.recyclerview.widget.RecyclerView;

import shared.ItemDragHelper;

class se extends ItemDragHelper.DragCallback {
    final te a;

    se(te reorderAdapter, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.a = reorderAdapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return te.access$5500(a, viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * The cast requires every holder in this list to be a te.c.a; any other holder type throws
     * ClassCastException.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        ((te.c.a) viewHolder).a();
        super.clearView(recyclerView, viewHolder);
    }
}
