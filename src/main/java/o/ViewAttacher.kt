package o

import android.view.View
import android.view.ViewGroup

/**
 * Moves a video view from the parent it is in (if any) into another parent.
 */
object ViewAttacher {
    @JvmStatic
    fun attach(view: View, parent: ViewGroup) {
        if (view.parent === parent) return
        (view.parent as? ViewGroup)?.removeView(view)
        parent.addView(view)
    }
}
