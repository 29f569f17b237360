/*
 * Animates a view's layout height from its current height to a target over one second with
 * deceleration, making it visible first.
 */
package o

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

object ViewHeightAnimator {

	@JvmStatic
	fun animateHeight(view: View, targetHeight: Int) {
		val startHeight = view.height
		view.visibility = View.VISIBLE
		val animator = ValueAnimator.ofInt(startHeight, targetHeight).apply {
			addUpdateListener { valueAnimator ->
				val layoutParams = view.layoutParams
				// Each frame writes the height into the existing layout params; requestLayout
				// makes it take effect.
				layoutParams.height = valueAnimator.animatedValue as Int
				view.requestLayout()
			}
			interpolator = DecelerateInterpolator()
			duration = 1000
		}
		animator.start()
	}
}
