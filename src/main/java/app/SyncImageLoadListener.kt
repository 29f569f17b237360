package app

import android.graphics.drawable.Drawable
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import o.ImageLoader

/**
 * Once the sync status image has loaded, spins it while rotating is "true" (any case) and stops it
 * otherwise.
 */
class SyncImageLoadListener(private val rotating: String?, private val imageView: ImageView) : ImageLoader.LoadListener() {

    override fun onLoadingComplete(resource: Drawable?) {
        if (rotating.equals("true", ignoreCase = true)) {
            imageView.startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 1000L
                repeatCount = Animation.INFINITE
                interpolator = LinearInterpolator()
            })
        } else {
            imageView.clearAnimation()
        }
    }
}
