package app

import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import kotlin.text.equals

/**
 * Once the sync image has loaded, spins it endlessly when [rotating] is "true",
 * otherwise clears its animation, and then shows it.
 */
class SyncImageLoadListener(private val rotating: String?, private val target: ImageView) : ImageLoader.LoadListener() {
    override fun onLoadingComplete(bitmap: Drawable?) {
        // A null value compares as not equal, so the image does not spin.
        if (rotating.equals("true", ignoreCase = true)) {
            // Ends at 359 rather than 360, so the looping frame does not repeat 0°. The pivot is
            // the view's centre.
            val spin = RotateAnimation(
                0f, 359f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
            )
            // One turn per 1000 ms at constant speed, i.e. 60 turns a minute, repeated without
            // end.
            spin.duration = 1000
            spin.interpolator = LinearInterpolator()
            spin.repeatCount = RotateAnimation.INFINITE
            target.startAnimation(spin)
        } else {
            // Clears any spin left from an earlier syncing state on this view.
            target.animation = null
        }
        target.visibility = View.VISIBLE
    }
}
