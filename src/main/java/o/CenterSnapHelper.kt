/*
 * Snaps a horizontally scrolling RecyclerView to items, counting only children whose holder is a
 * SupportedItemAdapter.SupportedViewHolder or a StatefulItemAdapter.StatefulViewHolder with
 * non-null, non-hidden state. findSnapView picks the eligible child whose center is nearest the
 * middle of the padded area. findTargetSnapPosition picks an adjacent eligible item in the fling
 * direction. calculateDistanceToFinalSnap returns the scroll that moves the chosen view's start to
 * offset zero. All three share one cached horizontal OrientationHelper, and attachToRecyclerView
 * must have stored a non-null RecyclerView before either finder meets a child, since both
 * dereference it with !!.
 */
package o

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class CenterSnapHelper : SnapHelper() {

    /**
     * Read only through ensureHorizontalHelper, which creates it when uninitialized and rebuilds
     * it whenever a different LayoutManager is passed.
     */
    private lateinit var mHorizontalHelper: OrientationHelper
    /**
     * Used to map a child view back to its ViewHolder; null until attachToRecyclerView runs, or
     * after it is called with null.
     */
    private var recyclerView: RecyclerView? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * The x distance is the child's decorated start and y is always 0, so the view's leading edge
     * lands on offset 0 rather than its center; e.g. a view starting at 120 px yields [120, 0].
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {

        val helper = ensureHorizontalHelper(layoutManager)
        val itemViewStart = helper.getDecoratedStart(targetView)

        return intArrayOf(itemViewStart, 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        if (layoutManager == null) return null

        val childCount = layoutManager.childCount
        if (childCount == 0) return null

        val helper = ensureHorizontalHelper(layoutManager)
        val start = helper.startAfterPadding
        // Midpoint of the padded space; e.g. start padding 16 and totalSpace 1000 give 516.
        val offsetToCenter = start + helper.totalSpace / 2

        // Starting at Int.MAX_VALUE lets the first eligible child win; if no child is eligible,
        // null is returned.
        var closestOffset = Int.MAX_VALUE
        var closestChild: View? = null
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            child ?: continue

            val rv = this.recyclerView!!
            val containingViewHolder = rv.findContainingViewHolder(child)
            if (!isSupportedViewHolder(containingViewHolder)) continue

            // Distance of the child's center from the midpoint; e.g. start 400 and width 300 give
            // center 550, which is 34 from 516. The strict comparison keeps the earlier child on a
            // tie.
            val absOffsetToCenter = Math.abs(helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2 - offsetToCenter)
            if (absOffsetToCenter < closestOffset) {
                closestOffset = absOffsetToCenter
                closestChild = child
            }
        }

        return closestChild
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
        if (layoutManager == null) return RecyclerView.NO_POSITION
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) return RecyclerView.NO_POSITION

        val helper = ensureHorizontalHelper(layoutManager)

        // Before tracks the largest offset that is <= 0 and after tracks the smallest offset that
        // is >= 0, so a child centered exactly on the midpoint fills both.
        var smallestOffsetBefore = Integer.MIN_VALUE
        var smallestOffsetAfter = Integer.MAX_VALUE

        var closestViewBefore: View? = null
        var closestViewAfter: View? = null

        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i)
            child ?: continue

            val rv = this.recyclerView!!
            val containingViewHolder = rv.findContainingViewHolder(child)
            if (!isSupportedViewHolder(containingViewHolder)) continue

            // Signed offset of the child's center from the padded midpoint, negative when the
            // center lies before it.
            val itemViewOffset = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2 - (helper.startAfterPadding + helper.totalSpace / 2)

            if (itemViewOffset <= 0 && itemViewOffset > smallestOffsetBefore) {
                smallestOffsetBefore = itemViewOffset
                closestViewBefore = child
            }
            if (itemViewOffset >= 0 && itemViewOffset < smallestOffsetAfter) {
                smallestOffsetAfter = itemViewOffset
                closestViewAfter = child
            }
        }

        // Zero velocity counts as reverse, and the velocity axis follows whichever direction the
        // layout manager scrolls.
        val reverseScroll = if (layoutManager.canScrollHorizontally()) {
            velocityX <= 0
        } else {
            velocityY <= 0
        }

        // A forward fling takes the nearest child at or after center and a reverse fling the
        // nearest at or before; e.g. offsets -200 and +150 with velocityX 800 give the +150
        // child's position.
        if (!reverseScroll && closestViewAfter != null) {
            return layoutManager.getPosition(closestViewAfter)
        }

        if (reverseScroll && closestViewBefore != null) {
            return layoutManager.getPosition(closestViewBefore)
        }

        // Reached only when the preferred side had no eligible child, so the nearest child on the
        // other side becomes the base for a one-step jump.
        val closestView = if (reverseScroll) closestViewAfter else closestViewBefore
        if (closestView == null) {
            return RecyclerView.NO_POSITION
        }

        val currentPosition = layoutManager.getPosition(closestView)
        val endPosition = layoutManager.itemCount - 1

        var reverseLayout = false
        // A negative scroll vector toward the last item means the layout runs backwards.
        if (layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            val vectorForEnd = layoutManager.computeScrollVectorForPosition(endPosition)
            if (vectorForEnd != null && (vectorForEnd.x < 0f || vectorForEnd.y < 0f)) {
                reverseLayout = true
            }
        }

        // Step one item in the fling direction, flipped when the layout runs backwards
        val deltaJump = if (reverseLayout == !reverseScroll) -1 else 1
        // E.g. forward fling in a normal layout: reverseScroll and reverseLayout are both false,
        // the test false == true fails, delta is +1, and position 4 targets 5; any result outside
        // 0 until itemCount gives NO_POSITION.
        val snapPosition = currentPosition + deltaJump
        return if (snapPosition >= 0 && snapPosition < itemCount) snapPosition else RecyclerView.NO_POSITION
    }

    /**
     * A null holder fails both type checks and returns false.
     */
    private fun isSupportedViewHolder(viewHolder: RecyclerView.ViewHolder?): Boolean {
        if (viewHolder is SupportedItemAdapter.SupportedViewHolder) return true

        if (viewHolder is StatefulItemAdapter.StatefulViewHolder) {
            val state = viewHolder.state ?: return false
            return !state.hidden
        }
        return false
    }

    private fun ensureHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        // Always builds a horizontal helper, even if the layout manager scrolls vertically.
        if (!::mHorizontalHelper.isInitialized || mHorizontalHelper.layoutManager != layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }

        return mHorizontalHelper
    }

}
