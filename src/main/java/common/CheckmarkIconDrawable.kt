package common

import android.graphics.Canvas
import android.graphics.RectF

/**
 * The check mark on a rounded square instead of a circle, for checkbox-like rows.
 */
class CheckmarkIconDrawable(lineColor: Int?, bgColor: Int?) : CheckmarkDrawable(lineColor, bgColor) {

    override fun draw(canvas: Canvas) {
        val box = bounds
        backgroundPaint?.let {
            val radius = box.height() / 6f
            canvas.drawRoundRect(RectF(box), radius, radius, it)
        }
        drawMark(canvas)
    }
}
