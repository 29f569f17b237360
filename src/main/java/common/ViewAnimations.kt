package common

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Animated size changes of views.
 */
object ViewAnimations {

    private const val DURATION_MS = 250L

    /**
     * Grows (or shrinks) the view from its current height to targetHeight pixels.
     */
    @JvmStatic
    fun expand(view: View, targetHeight: Int) {
        val animator = ValueAnimator.ofInt(view.height, targetHeight)
        animator.duration = DURATION_MS
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener {
            view.layoutParams = view.layoutParams.apply { height = it.animatedValue as Int }
        }
        animator.start()
    }
}
