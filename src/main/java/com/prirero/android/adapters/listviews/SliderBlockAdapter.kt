package com.prirero.android.adapters.listviews

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.prirero.android.models.block.BlockCreator

/**
 * The pages of a slider block: one page per nested block creator, showing the creator's view.
 */
class SliderBlockAdapter : PagerAdapter() {

    private var blockCreators: List<BlockCreator<*, *, *>> = listOf()

    fun setBlockCreators(blockCreators: List<BlockCreator<*, *, *>>) {
        this.blockCreators = blockCreators
    }

    override fun getCount(): Int = blockCreators.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val blockView = blockCreators[position].viewHolder.blockView
        (blockView.parent as ViewGroup?)?.removeView(blockView)
        container.addView(blockView)
        return blockView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    // Pages not in the current list are dropped, so a new list shows at once.
    override fun getItemPosition(item: Any): Int =
        if (blockCreators.any { it.viewHolder.blockView === item }) POSITION_UNCHANGED else POSITION_NONE
}
