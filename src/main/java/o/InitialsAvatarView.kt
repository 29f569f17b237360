/*
 * Builds a horizontal row of avatar images, each drawn by AvatarDrawables from initials on a
 * random color. Each addInitials call increments itemCount first; the first four calls append a
 * new ImageView, and every later call redraws the most recently added image, found through
 * imageViewId, with a "+N" label instead. Because createLayoutParams reads itemCount, the
 * increment must happen before createImageView runs.
 */
package o

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import common.AvatarDrawables
import kotlin.random.Random

class InitialsAvatarView(ctx: Context): LinearLayout(ctx) {
    val viewContext = ctx
    var imageViewId = -1
    var itemCount = 0

    init {
        id = View.generateViewId()
        layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        orientation = HORIZONTAL
    }

    fun addInitials(initials: String) {
        itemCount++
        if (itemCount <= 4) {
            addView(createImageView().apply {
                setImageDrawable(AvatarDrawables.createTextDrawable(initials, randomMaterialColor()))
            })
            return
        }

        // Past four avatars, the last one shows how many more there are
        updateOverflowCount()
    }

    fun updateOverflowCount() {
        // imageViewId stays -1 until the first image is added, so calling this earlier finds
        // nothing and the safe call below does nothing.
        val imageView = findViewById<ImageView>(imageViewId)
        // The fourth slot stands for itemCount - 3 people: the fifth call gives itemCount 5 and
        // shows "+2", the sixth shows "+3".
        val image = AvatarDrawables.createTextDrawable("+${itemCount - 3}", randomMaterialColor())
        imageView?.setImageDrawable(image)
    }

    private fun createImageView(): ImageView {
        return ImageView(viewContext).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.FIT_CENTER
            layoutParams = createLayoutParams()
        }.also { imageViewId = it.id }
    }

    fun createLayoutParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(
                (Resources.getSystem().displayMetrics.density * AVATAR_SIZE_DP).toInt(),
                (Resources.getSystem().displayMetrics.density * AVATAR_SIZE_DP).toInt()
        ).apply {
            // Every image except the first is pulled 12dp to the left so it overlaps its neighbor;
            // at density 2.0 that is a -24 px margin on a 64 px square.
            if (itemCount != 1) leftMargin = (Resources.getSystem().displayMetrics.density * (AVATAR_OVERLAP_DP * -1)).toInt()
        }
    }

    companion object {

        private const val AVATAR_SIZE_DP = 32.0f
        private const val AVATAR_OVERLAP_DP = 12.0f

        @ColorInt
        private fun randomMaterialColor(): Int {
            return AvatarDrawables.colorFromId(Random.nextInt())
        }
    }
}
