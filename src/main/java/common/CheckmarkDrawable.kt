/*
 * A Drawable that scales to its bounds. draw fills the optional circle first, then strokes the
 * mark over it. drawMark is protected, so subclasses can draw the mark alone. Alpha and colour
 * filter go to both paints.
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
 * A check mark on a filled circle: the mark in lineColor (white when null), the circle in bgColor
 * (no circle when null).
 */
open class CheckmarkDrawable(lineColor: Int?, bgColor: Int?) : Drawable() {

    protected val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = lineColor ?: Color.WHITE
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /**
     * Null when bgColor is null, which skips the circle in draw, setAlpha and setColorFilter.
     */
    protected val backgroundPaint: Paint? = bgColor?.let { Paint(Paint.ANTI_ALIAS_FLAG).apply { color = it } }

    override fun draw(canvas: Canvas) {
        val box = bounds
        // The radius is half the shorter side, so the circle fits a box that is not square.
        backgroundPaint?.let { canvas.drawCircle(box.exactCenterX(), box.exactCenterY(), minOf(box.width(), box.height()) / 2f, it) }
        drawMark(canvas)
    }

    protected fun drawMark(canvas: Canvas) {
        val box = bounds
        // The stroke is a tenth of the height: 4 px for a 40 px box.
        linePaint.strokeWidth = box.height() / 10f
        val path = Path()
        // Points are fractions of the box. For a 100×100 box at the origin, the mark runs (28,52),
        // (44,68), (74,36).
        path.moveTo(box.left + box.width() * 0.28f, box.top + box.height() * 0.52f)
        path.lineTo(box.left + box.width() * 0.44f, box.top + box.height() * 0.68f)
        path.lineTo(box.left + box.width() * 0.74f, box.top + box.height() * 0.36f)
        canvas.drawPath(path, linePaint)
    }

    override fun setAlpha(alpha: Int) {
        linePaint.alpha = alpha
        backgroundPaint?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        linePaint.colorFilter = colorFilter
        backgroundPaint?.colorFilter = colorFilter
    }

    /**
     * Translucent because the area around the circle and the mark stays empty.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
