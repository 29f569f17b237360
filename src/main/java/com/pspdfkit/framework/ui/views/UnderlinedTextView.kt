/*
 * Draws a dashed underline beneath each laid-out line of a text view. The paint is set up once in
 * init with a 1dp stroke and a 2dp-on, 2dp-off dash pattern. onDraw walks the lines and uses each
 * line's bounds and baseline to place a dash line before the base class draws the text. Changing
 * underLineColor updates that shared paint and invalidates the view so the next draw uses the new
 * colour.
 */
package com.pspdfkit.framework.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorInt
import com.pspdfkit.framework.UiUtils
import common.BaseTextView

class UnderlinedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseTextView(context, attrs, defStyleAttr) {

    private val paint: Paint
    private val textBounds: Rect

    /**
     * Reads and writes the colour directly on the paint that onDraw uses, so no separate field can
     * drift out of sync.
     */
    var underLineColor: Int
        @ColorInt
        get() = paint.color
        set(@ColorInt color) {
            paint.color = color
            invalidate()
        }

    init {
        paint = Paint()
        paint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,
                getContext().getResources().getDisplayMetrics())
        paint.style = Paint.Style.STROKE
        paint.color = Color.BLUE
        // The dash array is 2dp drawn then 2dp skipped, with phase 0; at a display density of 3
        // that is 6px on and 6px off.
        paint.pathEffect = DashPathEffect(floatArrayOf(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
                        getContext().getResources().getDisplayMetrics()),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
                        getContext().getResources().getDisplayMetrics())), 0f)
        textBounds = Rect()

        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        // Draw a dashed line 2dp below the baseline of every text line.
        for (i in 0..lineCount - 1) {
            // getLineBounds fills textBounds with the line's rectangle and returns that line's
            // baseline y, so the dash sits 2dp below the baseline and spans the line's width.
            val baseLine = getLineBounds(i, textBounds)
            canvas.drawLine(textBounds.left.toFloat(), (baseLine + UiUtils.dpToPixelsF(getContext(), 2f)).toFloat(), textBounds.right.toFloat(),
                    (baseLine + UiUtils.dpToPixelsF(getContext(), 2f)).toFloat(), paint)
        }
        // Calling super after drawing the dashes paints the text on top of them.
        super.onDraw(canvas)
    }
}
