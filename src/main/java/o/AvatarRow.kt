package o

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of participant avatars: pictures added by the caller, initials in a circle when there is
 * no picture, and a "+" once more participants than shown are there.
 */
class AvatarRow(val rowContext: Context) : LinearLayout(rowContext) {

    /**
     * How many avatars were added or asked for.
     */
    var avatarCount = 0

    /**
     * The view id of the avatar added last.
     */
    var lastAvatarId = NO_ID

    private var overflowShown = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun createAvatarLayoutParams(): LayoutParams {
        val size = dp(AVATAR_SIZE_DP)
        return LayoutParams(size, size).apply { marginEnd = dp(4) }
    }

    /**
     * Adds the initials in a circle, unless the row is full, in which case the "+" shows.
     */
    fun addInitials(initials: String) {
        avatarCount++
        if (avatarCount > MAX_AVATARS) {
            showOverflow()
            return
        }
        val view = circle(initials)
        view.id = generateViewId()
        lastAvatarId = view.id
        addView(view, createAvatarLayoutParams())
    }

    fun showOverflow() {
        if (overflowShown) return
        overflowShown = true
        addView(circle("+"), createAvatarLayoutParams())
    }

    private fun circle(text: String) = TextView(rowContext).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.GRAY)
        }
    }

    private fun dp(value: Int) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    companion object {
        private const val MAX_AVATARS = 4
        private const val AVATAR_SIZE_DP = 30
    }
}
