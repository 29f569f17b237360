/*
 * Reserves space below each non-elevated block of a blocks list and paints a divider strip there,
 * using the nav doc divider's height in pixels and its theme colour.
 */
package com.prirero.android.adapters.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.navdoc.BlocksListNavDoc
import o.DimensionConverter

/**
 * The nav doc's divider (its colour and height) under each block of the list that is not a card.
 */
class DividerDecoration(
    private val adapter: BlocksListRecyclerAdapter,
    divider: BlocksListNavDoc.ListDivider
) : RecyclerView.ItemDecoration() {

    /**
     * The height is converted once, when the decoration is built, and toInt drops any fractional
     * pixel.
     */
    private val height = DimensionConverter.toPixels(divider.height).toInt()
    private val paint = Paint().apply { color = ThemeHelper.getInstance().colorOrDefault(divider.color, 0) }

    private fun divided(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        return position != RecyclerView.NO_POSITION && !adapter.isElevated(position)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom offset is set, so the strip drawn in onDraw lands in space that no block
        // covers.
        if (divided(parent, view)) outRect.bottom = height
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!divided(parent, child)) continue
            // The strip spans the child's width and starts at its bottom edge, matching the offset
            // reserved in getItemOffsets.
            canvas.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + height).toFloat(), paint)
        }
    }
}
