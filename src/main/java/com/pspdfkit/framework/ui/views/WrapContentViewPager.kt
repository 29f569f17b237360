/*
 * Sizes a view pager's height to its pages rather than taking the parent's height, and lets swipe
 * paging be turned off. onMeasure measures each child with an unspecified height and derives a
 * single height from them. Each page selection requests a new layout, so the height is recomputed
 * for the newly selected page. When pagingEnabled is false, touch handling and interception both
 * return false, so swipes are not consumed by the pager.
 */
package com.pspdfkit.framework.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class WrapContentViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    var pagingEnabled = true


    init {

        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Triggers onMeasure again so the height follows the newly selected page.
                requestLayout()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Before we measure this view, we must measure all the children so that the measured height will
        // include child with max height.
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }

        // The loop leaves the current item's height, raised by any taller child after it; for
        // child heights 100, 300, 200, item 2 current gives 200 and item 0 current gives 300.
        var height = 0

        for (i in 0..childCount - 1) {
            val child = getChildAt(i)
            val widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            child.measure(widthMeasureSpec, widthSpec)

            // Take the highest height.
            val h = Math.max(height, child.measuredHeight)

            // Set the current pager's height to its own height
            if (i == currentItem) {
                height = child.measuredHeight
            } else {
                height = h
            }
        }

        // A height of zero, as with no children, falls back to the parent's spec; otherwise the
        // pager is measured at exactly that height.
        super.onMeasure(widthMeasureSpec, if (height != 0) MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) else heightMeasureSpec)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (pagingEnabled) {
            super.onTouchEvent(ev)
        } else {
            false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return pagingEnabled && super.onInterceptTouchEvent(ev)
    }
}
