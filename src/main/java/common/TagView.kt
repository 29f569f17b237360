package common

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A filter option shown as a rounded tag: filled with its colour and in the selected text colour
 * while selected, outlined in its colour and in the default text colour otherwise.
 */
class TagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var tagColor = 0
    private var defaultTextColor = currentTextColor
    private var selectedTextColor = currentTextColor
    private val shape = GradientDrawable()
    private val density = resources.displayMetrics.density

    init {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        val horizontal = (12 * density).toInt()
        val vertical = (6 * density).toInt()
        setPadding(horizontal, vertical, horizontal, vertical)
        shape.cornerRadius = 16 * density
        background = shape
        isClickable = true
    }

    fun setDefaultTextColor(color: Int) {
        defaultTextColor = color
        applyState()
    }

    fun setSelectedTextColor(color: Int) {
        selectedTextColor = color
        applyState()
    }

    fun setColor(color: Int) {
        tagColor = color
        applyState()
    }

    /**
     * Shows the tag selected or not; onChanged, when given, runs once the tag shows the new state.
     */
    fun select(selected: Boolean, onChanged: Runnable?) {
        isSelected = selected
        applyState()
        onChanged?.run()
    }

    private fun applyState() {
        shape.setStroke((1 * density).toInt().coerceAtLeast(1), tagColor)
        shape.setColor(if (isSelected) tagColor else Color.TRANSPARENT)
        setTextColor(if (isSelected) selectedTextColor else defaultTextColor)
    }
}
