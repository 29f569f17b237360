/*
 * Keeps a view at its laid-out position shifted down by a stored top offset. The caller must fill
 * the layout fields before calling applyOffsets, and only the public constructor sets view.
 */
package o

import android.view.View
import androidx.core.view.ViewCompat

class ViewOffsetState : ViewOffsetStateBase() {
    var label: String = ""

    class OffsetHelper private constructor() {
        var layoutTop: Int = 0
        var layoutLeft: Int = 0
        var offsetTop: Int = 0
        var initialized: Boolean = false
        lateinit var view: View

        constructor(view: View) : this() {
            initialized = true
            this.view = view
        }

        fun applyOffsets() {
            val currentTop = view.top
            // Example: layoutTop 10, offsetTop 5 and a current top of 12 give 5-(12-10)=3, which
            // moves the top to 15.
            val offsetTopValue = (offsetTop - (currentTop - layoutTop))
            ViewCompat.offsetTopAndBottom(view, offsetTopValue)

            val currentLeft = view.left
            val offsetLeftValue = (0 - (currentLeft - layoutLeft))
            ViewCompat.offsetLeftAndRight(view, offsetLeftValue)
        }
    }
}
