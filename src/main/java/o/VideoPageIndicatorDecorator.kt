package o

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.content.res.Resources
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws one dot per page of the paged call grid at its bottom, the page on screen filled white and
 * the others grey.
 */
class VideoPageIndicatorDecorator : RecyclerView.ItemDecoration() {

    private val density = Resources.getSystem().displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val width = parent.width.takeIf { it > 0 } ?: return
        val pages = (parent.computeHorizontalScrollRange() + width - 1) / width
        if (pages <= 1) return
        val current = (parent.computeHorizontalScrollOffset() + width / 2) / width
        val radius = 4 * density
        val step = 16 * density
        val startX = (width - step * (pages - 1)) / 2f
        val y = parent.height - 12 * density
        for (page in 0 until pages) {
            paint.color = if (page == current) Color.WHITE else Color.GRAY
            c.drawCircle(startX + page * step, y, radius, paint)
        }
    }
}
