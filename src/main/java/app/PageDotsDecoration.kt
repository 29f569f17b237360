package app

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Draws a row of gray dots above the list and marks the dot of the first visible item's page in white
class PageDotsDecoration : RecyclerView.ItemDecoration() {

    /**
     * Grey dots are drawn first so the white dot for the current page paints over one of them.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val adapter = parent.adapter ?: return
        // Worked numbers: 5 items give 2 dots, 1 item gives 1, and 0 items give 0 because Kotlin's
        // -1 % 4 is -1.
        val rowCount = ((adapter.itemCount - 1) / 4) + minOf(1, (adapter.itemCount - 1) % 4) + 1

        // Total row width, centred below. For example, radius = 8, spacing = 8 and 3 dots give 48 + 16 = 64
        // px.
        val allCircleWidth = ((radius * 2) * rowCount) + (spacing * (maxOf(0, rowCount - 1)))
        val startingX = (parent.width - allCircleWidth) / 2
        // Centres the dots vertically inside the top padding band.
        val cy = parent.paddingTop / 2f

        var cx = startingX + radius

        for (i in 1..rowCount) {
            c.drawCircle(cx, cy, radius, grayPaint)
            cx += (radius * 2) + spacing
        }

        val manager = parent.layoutManager

        // Any other layout manager leaves only the grey dots.
        val position = when (manager) {
            is GridLayoutManager -> manager.findFirstVisibleItemPosition()
            is LinearLayoutManager -> manager.findFirstVisibleItemPosition()
            else -> return
        }

        if (position == RecyclerView.NO_POSITION) return

        // No highlight while the first visible item has no attached view.
        val view = parent.layoutManager?.findViewByPosition(position) ?: return

        // Position 0 maps to dot 0, positions 1 to 4 to dot 1, and position 5 to dot 2.
        val currentDot = if (position != 0) (position - 1) / 4 + 1 else 0
        cx = startingX + radius + (((radius * 2) + spacing) * currentDot)

        c.drawCircle(cx, cy, radius, whitePaint)
    }

    // Sizes are dp values truncated to whole pixels
    private val radius: Float = (Resources.getSystem().displayMetrics.density * 4f).toInt().toFloat()
    private var spacing: Int = (Resources.getSystem().displayMetrics.density * 4f).toInt()
    private val grayPaint = Paint().apply {
            this.color = Color.GRAY
            this.strokeCap = Paint.Cap.ROUND
            this.strokeWidth = (Resources.getSystem().displayMetrics.density * 1f).toInt().toFloat()
            this.style = Paint.Style.FILL
            this.isAntiAlias = true
        }
    private val whitePaint = Paint().apply {
        this.color = Color.WHITE
        this.strokeCap = Paint.Cap.ROUND
        this.strokeWidth = (Resources.getSystem().displayMetrics.density * 1f).toInt().toFloat()
        this.style = Paint.Style.FILL
        this.isAntiAlias = true
    }
}
