/*
 * Draws up to three titles read from the pager's adapter. It follows the pager by registering
 * itself as the pager's page change listener. Without a pager or adapter, title returns null and
 * onDraw draws nothing. currentPage is the only page state: it is set on attach and on each
 * onPageSelected, then the view is redrawn. Scroll events are only forwarded, so the titles jump
 * to the new page rather than slide.
 */
package com.prirero.android.ui.views.agenda

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Shows the page titles of a ViewPager: the current page's title centred in the selected colour,
 * the previous and next titles at the sides, and an optional footer mark under the current title.
 * Page changes are passed on to the listener set with setOnPageChangeListener.
 */
class TitlePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    enum class IndicatorStyle { None, Triangle, Underline }

    /**
     * Sizes are given in dp and multiplied by density to get pixels. With density 2, the 15 dp
     * text is 30 px.
     */
    private val density = resources.displayMetrics.density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 15 * density
        textAlign = Paint.Align.CENTER
    }
    private val footerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private var viewPager: ViewPager? = null
    private var listener: ViewPager.OnPageChangeListener? = null
    private var currentPage = 0
    private var titlePadding = 5 * density
    private var textColor = Color.GRAY
    private var selectedColor = Color.BLACK
    private var footerStyle = IndicatorStyle.Underline

    init {
        footerPaint.color = Color.BLACK
    }

    fun setViewPager(pager: ViewPager?) {
        // Detaching from the previous pager first stops an old pager from still changing
        // currentPage. Passing null just detaches.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager?.addOnPageChangeListener(this)
        // Picks up the page the pager already shows. With no pager it resets to 0.
        currentPage = pager?.currentItem ?: 0
        invalidate()
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        this.listener = listener
    }

    fun setTitlePadding(padding: Float) {
        // The padding goes above and below the text, so it changes the measured height and needs a
        // new layout, not just a redraw.
        titlePadding = padding * density
        requestLayout()
    }

    fun setTextColor(color: Int) {
        textColor = color
        invalidate()
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
        invalidate()
    }

    fun setFooterColor(color: Int) {
        footerPaint.color = color
        invalidate()
    }

    fun setFooterIndicatorStyle(style: IndicatorStyle) {
        footerStyle = style
        invalidate()
    }

    private fun title(position: Int): CharSequence? {
        val adapter = viewPager?.adapter ?: return null
        // Positions before the first or after the last page give null, so no neighbour is drawn
        // there. A page without a title gives an empty string, so its footer is still drawn.
        if (position < 0 || position >= adapter.count) return null
        return adapter.getPageTitle(position) ?: ""
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Text size plus padding above and below plus 4 dp for the footer, plus the view's
        // padding. At density 2 this is 30 + 20 + 8 = 58 px.
        val height = (textPaint.textSize + 2 * titlePadding + 4 * density).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = width / 2f
        // ascent() is negative, so subtracting it puts the top of the text at paddingTop +
        // titlePadding.
        val baseline = paddingTop + titlePadding - textPaint.ascent()
        // The neighbours sit halfway between the centre and each edge.
        for ((offset, x) in listOf(-1 to width / 6f, 1 to width * 5 / 6f)) {
            title(currentPage + offset)?.let {
                textPaint.color = textColor
                // Clears the bold left on the shared paint by the current title in an earlier
                // draw.
                textPaint.isFakeBoldText = false
                canvas.drawText(it.toString(), x, baseline, textPaint)
            }
        }
        // Without a current title, no footer is drawn either.
        val current = title(currentPage) ?: return
        textPaint.color = selectedColor
        textPaint.isFakeBoldText = true
        canvas.drawText(current.toString(), centerX, baseline, textPaint)
        val bottom = (height - paddingBottom).toFloat()
        val halfWidth = textPaint.measureText(current.toString()) / 2
        when (footerStyle) {
            IndicatorStyle.Underline -> canvas.drawRect(centerX - halfWidth, bottom - 3 * density, centerX + halfWidth, bottom, footerPaint)
            IndicatorStyle.Triangle -> canvas.drawPath(Path().apply {
                // A triangle 12 dp wide and 6 dp tall, pointing up at the centre and resting on
                // the bottom edge.
                moveTo(centerX, bottom - 6 * density)
                lineTo(centerX + 6 * density, bottom)
                lineTo(centerX - 6 * density, bottom)
                close()
            }, footerPaint)
            IndicatorStyle.None -> Unit
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        listener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        // Stores the page before invalidating, so the next draw shows the new title. The outer
        // listener hears of it afterwards.
        currentPage = position
        invalidate()
        listener?.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        listener?.onPageScrollStateChanged(state)
    }
}
