/*
 * Builds a horizontal row of tappable text filters, one per FilterType, and keeps one of them
 * marked selected. Every constructor runs setup, which creates the views with translated labels
 * and theme colours, hides TESTING and selects ALL. Each view carries its FilterType as its tag.
 * The shared click listener reads that tag, updates selectedFilter, refreshes every view's
 * selected state and then notifies the optional FilterListener. Selection is shown only through
 * the view selected state, which drives both the text colour list and the background state list.
 */
package com.prirero.android.eventlist.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.EventTheme
import com.tevapharm.tevameetings.R
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import javax.inject.Provider
import o.ServiceLocator

class EventListFilterLayout : LinearLayout {

    enum class FilterType {
        ALL,
        TESTING,
        ONGOING,
        FUTURE,
        PAST
    }

    private var selectedFilter: FilterType? = null
    private var listener: FilterListener? = null
    /**
     * Filled by createFilterViews during setup, which is why later reads use !! without a null
     * check.
     */
    private var filterViews: ArrayList<TextView>? = null
    private var clickListener = FilterClickListener()


    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setup()
    }

    fun setListener(listener: FilterListener?) {
        this.listener = listener
    }

    private fun setup() {
        clickListener = FilterClickListener()
        val theme = ThemeHelper.getInstance().theme
        createFilterViews(theme)
        // The lookup matches the FilterType tag set in addFilterView. The TESTING view stays in
        // filterViews and in the layout, only GONE.
        val testingFilterView = findViewWithTag<View>(FilterType.TESTING)

        if (testingFilterView != null) {
            testingFilterView.visibility = View.GONE
        }
        selectedFilter = FilterType.ALL
        updateSelection()
        gravity = Gravity.CENTER_VERTICAL
        // Gives 16 dp of left padding, converted with the system density: density 2.0 gives 32 px.
        setPadding((Resources.getSystem().displayMetrics.density * 16f).toInt(), 0, 0, 0)
        selectedFilter = FilterType.ALL
    }

    private fun createFilterViews(theme: EventTheme) {
        filterViews = ArrayList()
        addFilterView(FilterType.ALL, "eventslist.filters.all", theme)
        addFilterView(FilterType.TESTING, "eventslist.filters.testing", theme)
        addFilterView(FilterType.ONGOING, "eventslist.filters.ongoing", theme)
        addFilterView(FilterType.FUTURE, "eventslist.filters.future", theme)
        addFilterView(FilterType.PAST, "eventslist.filters.past", theme)
    }

    private fun addFilterView(filterType: FilterType, key: String, theme: EventTheme) {
        val filterView = TextView(context)
        val translation = ServiceLocator
            .translator()
            .translate(key)

        filterView.isAllCaps = false
        filterView.text = translation
        filterView.contentDescription = translation
        filterView.tag = filterType
        filterView.setOnClickListener(clickListener)
        val fontColor = ThemeHelper.getInstance()
            .colorOrDefault(
                theme.activationScreens.path("button")
                    .path("title")
                    .path("font_color")
                    .asText(),
                -1
            )
        // Pairs with the states below by index. The selected state uses the theme button title
        // font colour, with -1 passed as the default to colorOrDefault. Every other state uses
        // secondary_text_inverse.
        val colors = intArrayOf(
            fontColor,
            ContextCompat.getColor(context, R.color.secondary_text_inverse)
        )
        // The empty array matches any state, so it must come last or it would win over
        // state_selected.
        val states = arrayOf(
            intArrayOf(
                android.R.attr.state_selected
            ),
            intArrayOf()
        )
        val colorStateList = ColorStateList(states, colors)
        filterView.setTextColor(colorStateList)
        val background = StateListDrawable()
        val attrs = intArrayOf(
            android.R.attr.selectableItemBackground
        )
        // The drawable is read before recycle, because the TypedArray must not be used after it is
        // recycled.
        val ta = context.obtainStyledAttributes(attrs)
        val selectableItemBackgroundDrawable = ta.getDrawable(0)
        ta.recycle()
        val backgroundColor = ThemeHelper.getInstance()
            .colorOrDefault(
                theme.activationScreens.path("button")
                    .path("background_color")
                    .asText(),
                ContextCompat.getColor(context, R.color.accent)
            )
        val selectedBackgroundDrawable =
            context.resources.getDrawable(R.drawable.background_event_list_filter_button_selected)
        // Tints the selected background with the theme button background colour, with
        // R.color.accent passed as the default.
        selectedBackgroundDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP)
        // StateListDrawable picks the first matching entry, so the selected drawable is added
        // before the WILD_CARD entry that matches everything.
        background.addState(intArrayOf(android.R.attr.state_selected), selectedBackgroundDrawable)
        background.addState(StateSet.WILD_CARD, selectableItemBackgroundDrawable)
        background.setExitFadeDuration(200)
        filterView.background = background
        filterView.elevation = 0f
        ViewCompat.setTranslationZ(filterView, 0f)
        filterView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Leaves a 10 dp gap after each filter, which is 30 px at density 3.0.
        layoutParams.rightMargin = (Resources.getSystem().displayMetrics.density * 10f).toInt()
        filterView.layoutParams = layoutParams
        addView(filterView)
        filterViews!!.add(filterView)
    }

    private fun updateSelection() {
        for (filterView in filterViews!!) {
            // Enum constants are single instances, so identity comparison with the tag marks only
            // the view for the current filter.
            filterView.isSelected = filterView.tag === selectedFilter
        }
    }

    private inner class FilterClickListener : OnClickListener {
        override fun onClick(v: View) {
            val filter = v.tag as FilterType
            // Tapping the filter that is already selected does nothing and does not notify the
            // listener.
            if (selectedFilter === filter) {
                return
            }
            selectedFilter = filter
            updateSelection()
            if (listener != null) {
                listener!!.onFilterSelected(selectedFilter)
            }
        }
    }

    /**
     * Called only when the selection moves to a different filter, after the views are updated.
     */
    interface FilterListener {
        fun onFilterSelected(filter: FilterType?)
    }

    // Provider that hands out the value of the wrapped source
    class ValueSourceProvider private constructor() : Provider<Any?> {
        private lateinit var source: Provider<*>

        constructor(source: Provider<*>) : this() {
            this.source = source
        }

        /**
         * Each call forwards to the wrapped source, so nothing is cached here.
         */
        override fun get(): Any? {
            return source.get()
        }
    }
}
