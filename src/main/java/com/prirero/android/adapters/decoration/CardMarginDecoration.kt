/*
 * Gives elevated blocks of a blocks list an equal margin on all four sides, sized by the block
 * anchor width dimension. All other blocks get no offset.
 */
package com.prirero.android.adapters.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter
import com.tevapharm.tevameetings.R

/**
 * Elevated blocks of the list (cards) get a margin all round, so their shadows show.
 */
class CardMarginDecoration(private val adapter: BlocksListRecyclerAdapter) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view not bound to an adapter position gets no margin.
        if (position == RecyclerView.NO_POSITION || !adapter.isElevated(position)) return
        val margin = view.resources.getDimensionPixelSize(R.dimen.block_anchor_width)
        outRect.set(margin, margin, margin, margin)
    }
}
