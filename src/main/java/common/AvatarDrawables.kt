package common

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import com.prirero.android.ui.virtualsessions.model.Question
import kotlin.math.abs
import kotlin.math.min

/**
 * Round avatars that show a person's initials on a colour of their own, for people without a
 * picture.
 */
object AvatarDrawables {

    private val colors = intArrayOf(
        0xFF1E88E5.toInt(), 0xFF43A047.toInt(), 0xFFE53935.toInt(), 0xFF8E24AA.toInt(),
        0xFFFB8C00.toInt(), 0xFF00897B.toInt(), 0xFF6D4C41.toInt(), 0xFF3949AB.toInt()
    )

    /** The first letters of the first two words, e.g. "Ben Cole" gives "BC". */
    @JvmStatic
    fun initials(name: String): String =
        name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2).joinToString("") { it.take(1) }.uppercase()

    /** Two letters that stay the same for one id, for someone without a name. */
    @JvmStatic
    fun initialsFromId(id: Int): String = "${'A' + abs(id % 26)}${'A' + abs(id / 26 % 26)}"

    /** A colour of the palette that stays the same for one id. */
    @JvmStatic
    fun colorFromId(id: Int): Int = colors[abs(id % colors.size)]

    /** The avatar of the one who asked a question: their initials, or letters of the question's id when anonymous. */
    @JvmStatic
    fun create(question: Question): Drawable {
        val name = question.participant
        return createTextDrawable(name?.let { initials(it) } ?: initialsFromId(question.id.hashCode()), colorFromId((name ?: question.id).hashCode()))
    }

    @JvmStatic
    fun createTextDrawable(text: String, color: Int): Drawable = TextCircle(text, color)

    private class TextCircle(private val text: String, color: Int) : Drawable() {
        private val circle = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val label = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.WHITE
            textAlign = Paint.Align.CENTER
        }

        override fun draw(canvas: Canvas) {
            val size = min(bounds.width(), bounds.height()).toFloat()
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), size / 2, circle)
            label.textSize = size * 0.4f
            canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (label.descent() + label.ascent()) / 2, label)
        }

        override fun setAlpha(alpha: Int) {
            circle.alpha = alpha
            label.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            circle.colorFilter = colorFilter
            label.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
