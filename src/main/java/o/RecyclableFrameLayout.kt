/*
 * A FrameLayout that implements dh and, when recycle() is called, forwards the call to each direct
 * child that also implements dh.
 */
package o

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.pspdfkit.framework.dh

class RecyclableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
), dh {
    // Passes recycling on to every child that supports it
    override fun recycle() {
        // The safe cast skips children that are not dh, and only direct children are visited.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            (child as? dh)?.recycle()
        }
    }
}
