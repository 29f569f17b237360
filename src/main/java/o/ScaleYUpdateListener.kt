package o

import android.animation.ValueAnimator
import android.view.View

/**
 * Update listener for animating a view's vertical scale.
 */
class ScaleYUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        view.scaleY = animator.animatedValue as Float
    }
}
