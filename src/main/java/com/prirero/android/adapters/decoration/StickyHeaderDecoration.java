/*
 * Draws the adapter's sticky header block for the first visible child over the top of a blocks
 * list. The header view is built, themed, measured and laid out only when a different header block
 * comes back, then reused on later frames.
 */
package com.prirero.android.adapters.decoration;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;

/**
 * Keeps the last sticky-header block above the first visible one drawn at the top of the list.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final BlocksListRecyclerAdapter adapter;
    /**
     * This is the block whose view is cached in headerView; it is compared by reference to decide
     * on a rebuild.
     */
    private BlockInfo header;
    private View headerView;

    public StickyHeaderDecoration(BlocksListRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        View first = parent.getChildAt(0);
        // With no children, or a first child that is not bound to a position, nothing is drawn.
        int position = first == null ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(first);
        BlockInfo sticky = position == RecyclerView.NO_POSITION ? null : adapter.getStickyHeader(position);
        if (sticky == null) return;
        if (sticky != header) {
            BlockCreator.BlockViewHolder holder = sticky.getBlockType().createBlockViewHolder(parent, false);
            sticky.getNewBlockCreator().withUpdatedBlockInfo(sticky).withViewHolder(holder).setupBlockView().themeBlockView();
            View view = holder.itemView;
            // The header is measured at the list's full width with unbounded height, so it takes
            // its natural height.
            view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            header = sticky;
            headerView = view;
        }
        // It is drawn at the canvas origin, over the list's children, because this runs in
        // onDrawOver.
        headerView.draw(canvas);
    }
}
