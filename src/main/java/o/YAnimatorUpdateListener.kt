package o

import android.animation.ValueAnimator
import android.view.View

/**
 * Update listener for animating changes to a view's y position.
 *
 * @param view the view to move
 * @constructor
 */
class YAnimatorUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
	override fun onAnimationUpdate(animator: ValueAnimator?) {
		view.apply {
			// The animator must produce Float values; a null animator or any other value type
			// throws.
			y = animator?.animatedValue as Float
			requestLayout()
		}
	}
}
