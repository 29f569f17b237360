/*
 * Converts rotations between degrees, EXIF values and Surface constants, scales views in or out,
 * and reports device rotation in quarter turns. The animation is returned unstarted and sets the
 * view's visibility only when it ends. The abstract orientation listener keeps its own last
 * snapped rotation and tells its subclass only when that changes.
 */
package app

import android.content.Context
import android.hardware.SensorManager
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.exifinterface.media.ExifInterface

object UiUtils {

    // Maps a rotation in degrees to the matching EXIF orientation value
    @JvmStatic
    fun toExifOrientation(degree: Int): Int {
        // Adding 360 before the remainder folds -90 to 270 and 450 to 90; angles below -360 stay
        // negative and, like any non-multiple of 90, throw.
        return when (val normalized = (degree + 360) % 360) {
            0 -> ExifInterface.ORIENTATION_NORMAL
            90 -> ExifInterface.ORIENTATION_ROTATE_90
            180 -> ExifInterface.ORIENTATION_ROTATE_180
            270 -> ExifInterface.ORIENTATION_ROTATE_270
            else -> throw RuntimeException("The peasant broke physics as we all know it. ($normalized) is not a valid degree")
        }
    }

    // Maps a Surface rotation constant to degrees
    @JvmStatic
    fun rotationFor(rotation: Int) = when (rotation) {
        // ROTATION_0 and any unknown value fall through to 0.
        Surface.ROTATION_90 -> 90
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 270
        else -> 0
    }

    @JvmStatic
    fun scaleVisibility(view: View, visibility: Int): Animation {
        // Showing scales both axes from 0 to 1, any other visibility from 1 to 0, pivoting on the
        // view's centre.
        val toggleAnimation: Animation = ScaleAnimation(
            if (visibility == View.VISIBLE) 0f else 1f,
            if (visibility == View.VISIBLE) 1f else 0f,
            if (visibility == View.VISIBLE) 0f else 1f,
            if (visibility == View.VISIBLE) 1f else 0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )

        toggleAnimation.duration = 300

        toggleAnimation.interpolator = AccelerateDecelerateInterpolator()

        toggleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // Until here the view keeps its old visibility, so a hiding view stays visible
                // while it shrinks.
                view.visibility = visibility
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        return toggleAnimation
    }

    abstract class DeviceOrientationListener(context: Context?) :
        OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
        var lastRotation = 0
        var currentRotation = 0
        override fun onOrientationChanged(orientation: Int) {
            if (orientation == ORIENTATION_UNKNOWN) return
            // lastRotation starts at 0, so readings that snap to 0 before any turn never call
            // onRotationChanged.
            if (rotationOf(orientation) == this.lastRotation) return

            this.lastRotation = rotationOf(orientation)
            onRotationChanged(this.lastRotation)
        }

        // Snaps the sensor angle to 0, 90, 180 or 270 degrees
        private fun rotationOf(orientation: Int): Int {
            // Angles from 0 to 45 and above 315 snap to 0; for example 350 gives 0 and 100 gives
            // 90.
            if (!(orientation > 45 && orientation <= 315)) {
                return 0
            }
            if (orientation in 46..135) {
                return 90
            }
            if (orientation in 136..225) {
                return 180
            }
            if (orientation in 226..315) {
                return 270
            }
            return 0
        }

        abstract fun onRotationChanged(rotation: Int)
    }
}
