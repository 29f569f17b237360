package widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of equally wide text segments of which one is selected, as in a toolbar's segmented
 * control. The caller adds each segment both to [segments] and as a child.
 */
class SegmentedControl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @JvmField
    val segments: MutableList<Segment> = ArrayList()

    init {
        orientation = HORIZONTAL
    }

    /** Marks the given segment selected and every other one not selected. */
    fun select(segment: Segment) {
        segments.forEach { it.isSelected = it === segment }
    }

    /** One segment: its title in a centred label, sharing the control's width with the others. */
    class Segment(context: Context, title: String) : FrameLayout(context) {

        @JvmField
        val label: TextView = TextView(context)

        init {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            label.text = title
            label.gravity = Gravity.CENTER
            addView(label, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)
            // The selected segment reads bold, so the choice shows without a theme.
            label.paint.isFakeBoldText = selected
            label.invalidate()
        }
    }
}
