/*
 * Lays out children in two passes: children without an anchor are measured first against the full
 * size, then each anchored child is measured from what its anchor has taken. Layout puts each
 * child at its left margin and at a top from its anchor's bottom, the bottom edge, or its top
 * margin. The view takes the full size its parent offers in both directions, whatever the spec's
 * mode.
 */
package shared

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * Stacks a screen's parts: a child with an anchor is laid out below that child and, with a height
 * of 0, fills the rest of the height; other children sit at the top (or bottom, by gravity).
 */
class ContentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    class LayoutParams : LinearLayout.LayoutParams {
        @JvmField
        var anchorId = View.NO_ID

        constructor(width: Int, height: Int) : super(width, height)

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LinearLayout.LayoutParams = LayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LinearLayout.LayoutParams =
        LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): LinearLayout.LayoutParams = LayoutParams(p)

    /**
     * Any other params type is rejected and converted by generateLayoutParams(p), so the casts to
     * LayoutParams in measure and layout hold.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is LayoutParams

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if ((child.layoutParams as LayoutParams).anchorId == View.NO_ID) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            }
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val params = child.layoutParams as LayoutParams
            if (params.anchorId == View.NO_ID) continue
            val anchor = findViewById<View>(params.anchorId)
            // used is the anchor's measured height plus its top margin, or 0 when no view has that
            // id; an anchor 100 high with a top margin of 8 gives 108.
            val used = anchor?.let { it.measuredHeight + ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) } ?: 0
            if (params.height == 0 || params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                // With a parent height of 640, used 108 and child margins of 4 and 4, the child is
                // measured at exactly 524; a negative result becomes 0.
                val available = (height - used - params.topMargin - params.bottomMargin).coerceAtLeast(0)
                child.measure(getChildMeasureSpec(widthMeasureSpec, params.leftMargin + params.rightMargin, params.width),
                    MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY))
            } else {
                // Other heights are measured with used counted as height already taken.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, used)
            }
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val height = b - t
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val params = child.layoutParams as LayoutParams
            val anchor = if (params.anchorId == View.NO_ID) null else findViewById<View>(params.anchorId)
            val top = when {
                // anchor.bottom comes from the anchor's latest layout, which this pass has updated
                // only when the anchor comes earlier in child order.
                anchor != null -> anchor.bottom + params.topMargin
                params.gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM ->
                    height - child.measuredHeight - params.bottomMargin
                else -> params.topMargin
            }
            child.layout(params.leftMargin, top, params.leftMargin + child.measuredWidth, top + child.measuredHeight)
        }
    }
}
