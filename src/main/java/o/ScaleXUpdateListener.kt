/*
 * Applies each animation frame's value to one view's horizontal scale, then asks for a new layout
 * pass.
 */
package o

import android.animation.ValueAnimator
import android.view.View

class ScaleXUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values, or this cast throws.
        view.scaleX = animation.animatedValue as Float
        view.requestLayout()
    }

}
