/*
 * Draws a stroked V scaled to the current bounds with one paint; alpha and colour filter changes
 * go to that paint, so they take effect on the next draw.
 */
package common

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A downward chevron that shows a row can be expanded; dark grey when no colour is given.
 */
class ExpanderDrawable(color: Int?) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color ?: Color.DKGRAY
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    override fun draw(canvas: Canvas) {
        val box = bounds
        // The stroke follows the height, so a 40-pixel-high box gets a 4-pixel stroke.
        paint.strokeWidth = box.height() / 10f
        val path = Path()
        // The V runs from 20% across and 35% down, to the centre at 65% down, then to 80% across;
        // a 100x100 box gives (20,35), (50,65), (80,35).
        path.moveTo(box.left + box.width() * 0.2f, box.top + box.height() * 0.35f)
        path.lineTo(box.exactCenterX(), box.top + box.height() * 0.65f)
        path.lineTo(box.left + box.width() * 0.8f, box.top + box.height() * 0.35f)
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
