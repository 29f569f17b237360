/*
 * Shows the agenda filter categories passed in the fragment arguments and lets the user toggle
 * their options, then hands the edited list back to the previous navigation entry. getFiltersData
 * fills filterCategories from the arguments. initFilters then builds one view holder per non-empty
 * category: list-mode categories become switches and tags-mode categories become tag views. The
 * holders' click and check listeners set each option's isSelected in place and call
 * showOrHideClearAll. Apply and clear-all both write filterCategories into the previous back stack
 * entry's saved state, and apply also pops the back stack. Apply, clear and stop each send an
 * analytics event unless the active event's user has opted out.
 */
package com.prirero.android.fragments.agenda

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.navigation.fragment.NavHostFragment

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.NullNode
import com.google.android.flexbox.FlexboxLayout
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.tevapharm.tevameetings.R

import o.ServiceLocator
import androidx.core.graphics.ColorUtils
import androidx.core.content.ContextCompat
import common.ErrorReporter
import common.TagView
import androidx.appcompat.widget.SwitchCompat
import o.AgendaFilterAction
import app.AnalyticsTracker
import common.ViewAnimations

class AgendaFiltersFragment : CoreFragment() {

    companion object {
        /**
         * Argument key for the serialized category list; the same key is used to return the edited
         * list through the previous entry's savedStateHandle.
         */
        const val FILTERS_CATEGORY_ARG = "FiltersCategory"
        /**
         * Argument key for the list id sent with every analytics event; when it is missing, no
         * tracking happens.
         */
        const val FILTERS_LIST_ID_ARG = "FiltersListId"
        private const val I18N_FILTER_TITLE: String = "agenda_nav.filters.title"
        private const val I18N_FILTER_CLEAR_ALL: String = "agenda_nav.filters.clear_all"
        private const val I18N_FILTER_APPLY: String = "agenda_nav.filters.apply_filters"
        private const val I18N_FILTER_SHOW_ALL: String = "agenda_nav.filters.show_all"
    }

    private lateinit var clearAll: TextView
    private lateinit var applyFiltersButton: Button
    private lateinit var layout: LinearLayout
    /**
     * Working list that every holder listener edits through each option's isSelected; it is what
     * gets published on apply and clear.
     */
    private val filterCategories = ArrayList<FilterCategory>()
    private var isAnyFilterSelected = false
    /**
     * Holder built last by addListModeFilters or addTagsModeFilters; tags holders are also kept in
     * tagsFilterCategoryHolders so each one's layout listener can be detached.
     */
    private var filterCategoryHolder: BaseFilterCategoryViewHolder<*>? = null
    private val tagsFilterCategoryHolders = ArrayList<BaseFilterCategoryViewHolder<*>>()
    private val contrastModeHelper = ServiceLocator.contrastModeHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasToolbar = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The order matters. layout must be set before initFilters adds rows to it, and initViews
        // must assign the lateinit views before initListeners uses them. showOrHideClearAll runs
        // last because it reads the selections that initFilters loaded.
        val view: ViewGroup = inflateFragmentView(inflater, container, R.layout.fragment_agenda_filters) as ViewGroup
        layout = view.findViewById(R.id.filtersList)
        initViews(view)
        initListeners()
        initFilters()
        showOrHideClearAll()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because styleUIForContrastMode calls requireView,
        // which needs the view already returned.
        setTitle(ServiceLocator.translator().translate(I18N_FILTER_TITLE))
        styleUIForContrastMode()
    }

    private fun initViews(view: View) {
        clearAll = view.findViewById(R.id.agenda_filters_clear_all)
        clearAll.text = ServiceLocator.translator().translate(I18N_FILTER_CLEAR_ALL)
        applyFiltersButton = view.findViewById(R.id.agenda_filters_apply)
        applyFiltersButton.text = ServiceLocator.translator().translate(I18N_FILTER_APPLY)
        applyFiltersButton.backgroundTintList = ColorStateList.valueOf(Themer.defaultColor())
    }

    private fun initListeners() {
        // Clearing resets both the data and the widgets, then publishes the cleared list at once.
        // The screen stays open and the button is hidden because nothing is selected any more.
        clearAll.setOnClickListener {
            clearAll()
            updateAgendaFilters()
            hideClearAllButton()
            trackClearFilters()
        }

        // The list is written to previousBackStackEntry before popBackStack; after the pop, that
        // entry would no longer be the screen below this one.
        applyFiltersButton.setOnClickListener {
            updateAgendaFilters()
            closeFragment()
            trackApplyFilters()
        }
    }

    private fun trackApplyFilters() {
        val args = arguments
        // With no arguments or no list id, the method returns without sending anything.
        if (args == null || args.getSerializable(FILTERS_LIST_ID_ARG) == null) return

        val serialiser = ObjectMapper().writer().withDefaultPrettyPrinter()

        try {
            // Worked example: category A has options a1 (selected) and a2, and category B has b1
            // (selected). This yields [(a1.label, a1.value), (b1.label, b1.value)]. Categories
            // with null options add nothing.
            val selectedOptions = filterCategories
                .flatMap { it.options.orEmpty() }
                .filter { it.isSelected }
                .map { Pair(it.label, it.value) }

            val serializedFilters = serialiser.writeValueAsString(selectedOptions)
            val tracker = AnalyticsTracker.Holder.getInstance()
            // Apply passes true with the serialized selection, close passes false with null, and
            // clear uses the single-argument form.
            val trackingEvent = AgendaFilterAction(args.getString(FILTERS_LIST_ID_ARG, ""), true, serializedFilters)
            if (AnalyticsTracker.isValid(trackingEvent)) {
                // the active event's user may have opted out of tracking
                var doNotTrack = false
                // When there is no active event, doNotTrack stays false and the event is sent.
                if (ServiceLocator.eventRepository().hasActiveEvent()) {
                    doNotTrack = ServiceLocator.eventRepository().activeEvent.user.doNotTrack
                }
                if (!doNotTrack) {
                    tracker.notifyPayloads(trackingEvent)
                }
            }
        } catch (e: JsonProcessingException) {
            ErrorReporter.report(e)
        }
    }

    override fun onStop() {
        super.onStop()
        // onStop also runs while the activity is recreated for a configuration change; those stops
        // are skipped so that no close event is sent.
        activity?.takeIf { !it.isChangingConfigurations }?.let {
            trackCloseFilters()
        }
    }

    private fun trackCloseFilters() {
        val args = arguments
        if (args == null || args.getSerializable(FILTERS_LIST_ID_ARG) == null) return

        val tracker = AnalyticsTracker.Holder.getInstance()
        val trackingEvent = AgendaFilterAction(args.getString(FILTERS_LIST_ID_ARG, ""), false, null)
        if (AnalyticsTracker.isValid(trackingEvent)) {
            var doNotTrack = false
            if (ServiceLocator.eventRepository().hasActiveEvent()) {
                doNotTrack = ServiceLocator.eventRepository().activeEvent.user.doNotTrack
            }
            if (!doNotTrack) {
                tracker.notifyPayloads(trackingEvent)
            }
        }
    }

    private fun clearAll() {
        // The first pass clears the data and the second clears the widgets. Each child of layout
        // is searched for R.id.options, and children without it yield null and are skipped.
        // Setting isChecked to false on a switch also fires its change listener, which clears the
        // option again and recomputes clear-all visibility. Non-Checkable option views only get
        // isSelected cleared.
        if (filterCategories.isNotEmpty()) {
            for (filterCategory in filterCategories) {
                if (filterCategory.options != null && filterCategory.options.isNotEmpty())
                    for (filterOption in filterCategory.options)
                        filterOption.isSelected = false
            }

            for (i in 0 until layout.childCount) {
                val optionsLayout : ViewGroup? = layout.getChildAt(i).findViewById(R.id.options)
                optionsLayout?.let {
                    for (viewIndex in 0 until it.childCount) {
                        val view : View = it.getChildAt(viewIndex)
                        if (view is Checkable)
                            view.isChecked = false
                        else
                            view.isSelected = false
                    }
                }
            }
        }
    }

    /**
     * Builds the rows in this order: all list categories, one separator, then each tags category
     * followed by its own separator. removeAllViews runs first so that only the rows built here
     * remain.
     */
    private fun initFilters() {
        getFiltersData()
        layout.removeAllViews()
        addListModeFilters()
        addHorizontalLine()
        addTagsModeFilters()
    }

    private fun getFiltersData() {
        // Each category from the arguments is added through its copy(). Null arguments or a
        // missing list leave filterCategories empty, so initFilters builds no category rows.
        if (arguments != null && requireArguments().getSerializable(FILTERS_CATEGORY_ARG) != null) {
            val list = requireArguments().getSerializable(FILTERS_CATEGORY_ARG) as ArrayList<FilterCategory>?
            if (list != null) {
                for (filterCategory in list)
                    filterCategories.add(filterCategory.copy())
            }
        }
    }

    private fun addListModeFilters() {
        val inflater = LayoutInflater.from(context)

        filterCategories
            .filter { it.mode == FilterCategory.FilterCategoryMode.List }
            .forEach { listFilterCategory ->
                if (listFilterCategory.options != null && listFilterCategory.options.isNotEmpty()) {
                    // Inflated with layout as parent but not attached, so layout params come from
                    // the parent; the view is added explicitly below.
                    filterCategoryHolder = ListFilterCategoryViewHolder(inflater.inflate(R.layout.item_list_filter, layout, false))
                    // List categories hide the header, while tags categories show it with their
                    // label.
                    filterCategoryHolder!!.headerLayout.visibility = View.GONE

                    filterCategoryHolder!!.addOptions(listFilterCategory.options)

                    // The title colour is only overridden outside the default contrast appearance.
                    if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                        filterCategoryHolder!!.title.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1, Color.WHITE))
                    }
                    layout.addView(filterCategoryHolder!!.itemView)
                }
            }
    }

    private fun addTagsModeFilters() {
        val inflater = LayoutInflater.from(context)

        filterCategories
            .filter { it.mode == FilterCategory.FilterCategoryMode.Tags }
            .forEach { tagsFilterCategory ->
                if (tagsFilterCategory.options != null && tagsFilterCategory.options.isNotEmpty()) {
                    filterCategoryHolder = TagsFilterCategoryViewHolder(inflater.inflate(R.layout.item_tags_filter, layout, false))
                    // Kept here so removeListeners can detach each tags holder's global layout
                    // listener, even though filterCategoryHolder is later overwritten.
                    tagsFilterCategoryHolders.add(filterCategoryHolder!!)
                    filterCategoryHolder!!.headerLayout.visibility = View.VISIBLE
                    filterCategoryHolder!!.title.text = tagsFilterCategory.label
                    filterCategoryHolder!!.addOptions(tagsFilterCategory.options)

                    if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                        filterCategoryHolder!!.title.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1, Color.WHITE))
                    }

                    layout.addView(filterCategoryHolder!!.itemView)
                    addHorizontalLine()
                }
            }
    }

    private fun addHorizontalLine() {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.item_separation_line, layout, false)
        layout.addView(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the layout listeners that tags holders registered on their options layouts.
        removeListeners()
    }

    private fun removeListeners() {
        filterCategoryHolder?.removeListeners()
        tagsFilterCategoryHolders.forEach { it.removeListeners() }
        tagsFilterCategoryHolders.clear()
        filterCategoryHolder = null
    }

    private fun styleUIForContrastMode() {
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) return
        Themer.applyView(requireView().findViewById<View>(R.id.agendaFiltersSV), NullNode.instance, ContrastModeColor.Background3)
    }

    private fun updateAgendaFilters() {
        // If there is no previous entry, nothing is published. The screen below reads the list
        // under FILTERS_CATEGORY_ARG.
        NavHostFragment.findNavController(this@AgendaFiltersFragment).previousBackStackEntry?.apply {
            savedStateHandle[FILTERS_CATEGORY_ARG] = filterCategories
        }
    }

    private fun trackClearFilters() {
        val args = arguments
        if (args == null || args.getSerializable(FILTERS_LIST_ID_ARG) == null) return

        val tracker = AnalyticsTracker.Holder.getInstance()
        val trackingEvent = AgendaFilterAction(args.getString(FILTERS_LIST_ID_ARG, ""))
        if (AnalyticsTracker.isValid(trackingEvent)) {
            var doNotTrack = false
            if (ServiceLocator.eventRepository().hasActiveEvent()) {
                doNotTrack = ServiceLocator.eventRepository().activeEvent.user.doNotTrack
            }
            if (!doNotTrack) {
                tracker.notifyPayloads(trackingEvent)
            }
        }
    }

    private fun showOrHideClearAll() {
        // orEmpty lets categories with null options count as having no selection.
        isAnyFilterSelected = filterCategories
            .flatMap { it.options.orEmpty() }
            .any { it.isSelected }

        if (isAnyFilterSelected) {
            showClearAllButton()
        } else {
            hideClearAllButton()
        }
    }

    private fun showClearAllButton() {
        clearAll.visibility = View.VISIBLE
    }

    private fun hideClearAllButton() {
        // INVISIBLE rather than GONE, so the label keeps its space and the surrounding layout does
        // not shift when it toggles.
        clearAll.visibility = View.INVISIBLE
    }

    private fun closeFragment() {
        NavHostFragment.findNavController(this@AgendaFiltersFragment).popBackStack()
    }

    // ViewHolders
    abstract class BaseFilterCategoryViewHolder<VG : ViewGroup>(val itemView: View) {

        /**
         * Each item layout used with a holder must contain views with the ids title, options and
         * headerLayout; options is cast to the holder's VG type.
         */
        val title: TextView = itemView.findViewById(R.id.title)
        val optionsLayout: VG = itemView.findViewById(R.id.options)
        val headerLayout: RelativeLayout = itemView.findViewById(R.id.headerLayout)

        abstract fun addOptions(options: List<FilterCategory.FilterOption>)

        abstract fun removeListeners()
    }

    /**
     * Inner class so it can reach the fragment's context, layout, contrastModeHelper and
     * showOrHideClearAll.
     */
    inner class ListFilterCategoryViewHolder(itemView: View) : BaseFilterCategoryViewHolder<LinearLayout>(itemView) {
        private val switchThumbColors: ColorStateList
        private val switchTrackColors: ColorStateList

        override fun addOptions(options: List<FilterCategory.FilterOption>) {
            val inflater = LayoutInflater.from(context)

            for (filterOption in options) {
                val optionSwitch = inflater.inflate(R.layout.item_list_option, layout, false) as SwitchCompat

                optionSwitch.thumbTintList = switchThumbColors
                optionSwitch.trackTintList = switchTrackColors

                optionSwitch.text = filterOption.label

                if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                    optionSwitch.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1, Color.WHITE))
                }

                optionSwitch.contentDescription = filterOption.label
                // The initial state is set before the listener is attached, so loading a selected
                // option does not trigger showOrHideClearAll.
                optionSwitch.isChecked = filterOption.isSelected
                // Keeps the option's isSelected in step with the switch and refreshes clear-all
                // visibility. This also runs when clearAll unchecks the switch from code.
                optionSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                    buttonView.isChecked = isChecked
                    filterOption.isSelected = isChecked
                    showOrHideClearAll()
                }

                optionsLayout.addView(optionSwitch)
            }
        }

        override fun removeListeners() {
            // nothing to do here
        }

        init {
            // In each state list, the first entry matches the unchecked state (negated attribute)
            // and the second matches checked. The thumb is white when unchecked and the theme
            // colour when checked. The track uses a fixed colour when unchecked and the theme
            // colour with its alpha component replaced when checked.
            switchThumbColors =
                ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)), intArrayOf(Color.WHITE, Themer.defaultColor()))
            resources
            switchTrackColors =
                ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)), intArrayOf(0xFF9B9B9B.toInt(), ColorUtils.setAlphaComponent(Themer.defaultColor(), 138)))
        }
    }

    /**
     * Collapses a tags category whose options are taller than the threshold, and shows a label
     * that expands it to full height.
     */
    inner class TagsFilterCategoryViewHolder(view: View) : BaseFilterCategoryViewHolder<FlexboxLayout>(view) {
        private val VIEW_HEIGHT_THRESHOLD_DP = 75

        private var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
        private lateinit var showMoreLabel: TextView
        /**
         * Converted with the system display density, for example 75 dp at density 3.0 gives 225
         * px.
         */
        private var heightThresholdInPixel = (VIEW_HEIGHT_THRESHOLD_DP * Resources.getSystem().displayMetrics.density).toInt()
        private var heightExpandedInPixel: Int = 0
        private var shouldExpand: Boolean = false

        init {
            initViews(view)
            initListeners()
        }

        private fun initViews(view: View) {
            showMoreLabel = view.findViewById(R.id.showMoreTextView)
            showMoreLabel.text = ServiceLocator.translator().translate(I18N_FILTER_SHOW_ALL)
            showMoreLabel.setTextColor(Themer.defaultColor())
        }

        private fun initListeners() {
            // The listener runs after every layout pass, so the collapse check repeats as the
            // options lay out or change.
            onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { collapseTagViewEventually() }
            optionsLayout.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
            showMoreLabel.setOnClickListener {
                // shouldExpand stays true for the rest of this holder's life, so later layout
                // passes never collapse the options again. The expansion targets the full height
                // recorded just before the collapse.
                shouldExpand = true
                ViewAnimations.expand(optionsLayout, heightExpandedInPixel)
                hideExpandLabel()
            }
        }

        private fun showExpandLabel() {
            showMoreLabel.visibility = View.VISIBLE
        }

        private fun hideExpandLabel() {
            showMoreLabel.visibility = View.GONE
        }

        override fun removeListeners() {
            if (onGlobalLayoutListener != null) {
                optionsLayout.viewTreeObserver
                        .removeOnGlobalLayoutListener(onGlobalLayoutListener)
                onGlobalLayoutListener = null
            }
        }

        private fun collapseTagViewEventually() {
            // Worked example at density 2.0: the threshold is 150 px. Options laid out at 300 px
            // record 300, show the label and shrink the layout to 150. The next pass sees 150,
            // which is not greater than 150, so nothing repeats.
            if (optionsLayout.height > heightThresholdInPixel && !shouldExpand) {
                heightExpandedInPixel = optionsLayout.height
                showExpandLabel()
                updateTagViewContainerHeight(heightThresholdInPixel)
            }
        }

        private fun updateTagViewContainerHeight(height: Int) {
            // Replaces the options layout params entirely. The new params give 16 dp side margins,
            // a 4 dp top margin and no bottom margin, with the given height.
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
            val heightMargin = (16 * Resources.getSystem().displayMetrics.density).toInt()
            val topMargin = (4 * Resources.getSystem().displayMetrics.density).toInt()
            val bottomMargin = (0 * Resources.getSystem().displayMetrics.density).toInt()
            params.setMargins(heightMargin, topMargin, heightMargin, bottomMargin)
            optionsLayout.layoutParams = params
        }

        override fun addOptions(options: List<FilterCategory.FilterOption>) {
            val resources = context!!.resources
            // A 6 dp spacing, for example 12 px at density 2.0, used as each tag's right and
            // bottom margin between tags.
            val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics).toInt()
            val optionFontColorStandard = ContextCompat.getColor(context!!, R.color.button_text_color_tag)
            // The default colour for unselected tag text is taken from the contrast helper outside
            // the default appearance, with the standard colour passed as its fallback.
            val optionFontColor = if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default)
                optionFontColorStandard
            else contrastModeHelper.getColor(ContrastModeColor.Foreground1, optionFontColorStandard)

            for (filterOption in options) {
                val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, 0, margin, margin)

                val themeHelper = ThemeHelper.getInstance()
                val optionLabel = TagView(context!!)

                optionLabel.layoutParams = params
                optionLabel.text = filterOption.label
                optionLabel.setDefaultTextColor(optionFontColor)
                // colorOrDefault receives the option's own font and background colours, with the
                // standard text colour and the theme colour as the defaults.
                optionLabel.setSelectedTextColor(themeHelper.colorOrDefault(filterOption.fontColor, optionFontColorStandard))
                optionLabel.setColor(themeHelper.colorOrDefault(filterOption.backgroundColor, Themer.defaultColor()))
                optionLabel.select(filterOption.isSelected, null)
                optionLabel.setOnClickListener {
                    // Flips the data first, then redraws the tag from it, so the view always
                    // mirrors isSelected.
                    filterOption.isSelected = !(filterOption.isSelected)
                    optionLabel.select(filterOption.isSelected, null)
                    showOrHideClearAll()
                }

                optionsLayout.addView(optionLabel)
            }
        }
    }
}
