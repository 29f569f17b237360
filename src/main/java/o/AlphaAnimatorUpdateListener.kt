package o

import android.animation.ValueAnimator
import android.view.View

/**
 * Update listener for animating alpha changes of a view.
 *
 * @param view the view whose alpha is animated
 * @constructor
 */
class AlphaAnimatorUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
	override fun onAnimationUpdate(animation: ValueAnimator?) {
		view.apply {
			// The animator must produce Float values; a null animator or any other value type
			// throws.
			alpha = animation?.animatedValue as Float
			requestLayout()
		}
	}
}
