package o

import android.view.View
import kotlin.math.roundToInt

/**
 * Small view helpers of the agenda rows: dp to pixels on this device, and showing or hiding a view.
 */
fun dp(value: Int): Int = DeviceUtils.dipToPx(value.toFloat()).roundToInt()

fun hide(view: View?) {
    view?.visibility = View.GONE
}

fun show(view: View?) {
    view?.visibility = View.VISIBLE
}

fun setVisibleIf(view: View?, visible: Boolean) {
    if (visible) show(view) else hide(view)
}
