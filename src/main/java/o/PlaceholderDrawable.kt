package o

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/**
 * The round mark of an unread message row, in the given colour (blue when none is given).
 */
class PlaceholderDrawable @JvmOverloads constructor(color: Int = Color.rgb(0x1E, 0x88, 0xE5)) : GradientDrawable() {
    init {
        shape = OVAL
        setColor(color)
    }
}
