/*
 * Hosts a day-paged agenda. It loads calendar days and filter categories from two data sources,
 * maps the enabled days onto ViewPager pages, and keeps the day-picker strip, the pager, the
 * search box and the filter chip in step. The loads finish asynchronously, and loadDaysIfReady
 * builds the pager only once the calendar has days and, when filtering is enabled, the filter
 * categories have also arrived. Readers of the AgendaProvider methods get the pagination info, the
 * selected filters, the search text and the narrowing timestamp from this fragment, and
 * narrowResults broadcasts AGENDA_QUERY_UPDATE whenever the search or filters change. The calendar
 * and the search text are kept across recreation through the instance-state bundle, and reload
 * events re-fetch both data sources.
 */
package com.prirero.android.fragments.agenda

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.adapters.AgendaViewPagerAdapter
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.agenda.CalendarInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.navdoc.AgendaNavDoc
import com.tevapharm.tevameetings.R
import app.AgendaFiltersOpenEvent
import o.AgendaNavHolder
import o.AgendaFilterAction
import app.AnalyticsTracker
import common.Callback
import app.DayPickerView
import common.ErrorReporter
import o.ImageLoader
import o.ServiceLocator
import common.KeyboardUtils
import o.MainApplication
import o.BatchingReloadReceiver
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap

class AgendaNavFragment : NavFragment<AgendaNavDoc, AgendaNavHolder>(), DayPickerView.OnDayPickedListener,
        AgendaProvider {

    /**
     * Restored in onCreate from the "calendar_info" key; most methods below dereference it with !!
     * once the views are being built.
     */
    private var calendarInfo: CalendarInfo? = null
    private var searchItem: MenuItem? = null
    private var searchView: SearchView? = null
    /**
     * Holds the active query; it comes from saved state, then from the nav doc's searchTerm, and
     * later from the SearchView.
     */
    private var searchText: String? = null
    private var filtersMenuItem: MenuItem? = null
    /**
     * Stays null until loaded or returned through the saved-state handle; loadDaysIfReady treats
     * null as "filters not ready yet" when filtering is enabled.
     */
    var filterCategories: ArrayList<FilterCategory>? = null
    /**
     * Cached result of getNumberOfSelectedFilters, read by the chip and by the menu icon.
     */
    private var numberOfSelectedFilters: Int = 0

    /**
     * The index keys correspond to the index in which the AgendaViewFragment will ask for agenda items and any given
     * index's value represents the difference between that index and the index that it should fetch the items for
     * from the datasource. This is necessary because some elements in the form of days in the calendar are disabled
     * and, therefore, cannot be interacted with.
     */
    private lateinit var pagerOffset: IntArray
    private var pagerAdapter: AgendaViewPagerAdapter? = null


    /**
     * Maps a pager page to the index of an enabled day. For days [on, off, on, on] it becomes [0,
     * 2, 3], so page 1 shows day 2.
     */
    var dayCalendarIndices = ArrayList<Int>()
    /**
     * Set by narrowResults and exposed through getLastNarrowingTimestamp.
     */
    var dayLastNarrowingTimestamp: Long = 0

    /**
     * The filter chip opens the same filters screen as the toolbar item.
     */
    private val chipClickListener = View.OnClickListener { showFiltersFragment() }

    private var screenOrientation: Int = 0

    override fun getLastNarrowingTimestamp(): Long {
        return dayLastNarrowingTimestamp
    }

    /**
     * Counts only enabled days, so this equals the number of pager pages, not the size of
     * calendarInfo.days.
     */
    override fun getNumberOfDays(): Int {
        return dayCalendarIndices.size
    }

    override fun getCalendarIndices(): ArrayList<Int> {
        return dayCalendarIndices
    }

    /**
     * Only restores state here; the views and data loads are started from onCreateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString("search_query")
            calendarInfo = savedInstanceState.getSerializable("calendar_info") as CalendarInfo?
        }
    }

    /**
     * Chooses noResults when a non-empty search or a non-empty filter list is in effect, and
     * noContent otherwise. navDoc must already be set.
     */
    override fun getEmptyStateData(): AgendaNavDoc.EmptyStateData {
        val searchApplied = searchText != null && searchText!!.length > 0
        val filtersApplied = filterCategories != null && filterCategories!!.isNotEmpty()

        return if (!searchApplied && !filtersApplied) {
            navDoc!!.noContent
        } else {
            navDoc!!.noResults
        }
    }

    /**
     * Reacts to each value set under "FiltersCategory" in the current back-stack entry's saved
     * state: it replaces the categories, recounts the selections, notifies listeners through
     * narrowResults and refreshes the views.
     */
    private fun subscribeToFilters() {
        NavHostFragment.findNavController(this).currentBackStackEntry
                ?.savedStateHandle
                ?.getLiveData<Any>("FiltersCategory")
                ?.observe(viewLifecycleOwner) {
                    // The value is cast without a check, so whatever is stored under this key must
                    // be an ArrayList of FilterCategory or null.
                    filterCategories = it as ArrayList<FilterCategory>?
                    numberOfSelectedFilters = getNumberOfSelectedFilters()

                    narrowResults()
                    updateViews()
                }
    }

    /**
     * If the calendar, the filters or the adapter is missing, it shows loading and fetches or
     * reprocesses each missing part. Otherwise it recomputes the day offsets and rebinds the
     * existing adapter.
     */
    private fun updateViews() {
        if (calendarInfo == null || filterCategories == null || pagerAdapter == null) {
            navView?.showLoading()
            if (calendarInfo == null) {
                loadCalendarFromDs()
            } else {
                // A restored calendar is reprocessed with loadedFromDs false, so this path does
                // not call loadDaysIfReady itself.
                onCalendarInfoLoaded(false)
            }

            if (filterCategories == null) {
                loadFiltersFromDs()
            } else {
                onFiltersLoaded()
            }
        } else {
            onCalendarInfoLoaded(false)
            initPager()
        }
        restoreSearchTextEventually()
        updateFilterChip()
    }

    /**
     * Flattens the options of every category and counts the selected ones; a null list gives 0.
     */
    private fun getNumberOfSelectedFilters(): Int {
        filterCategories?.let { filterCategories: ArrayList<FilterCategory> ->
            val filterOptions = ArrayList<FilterCategory.FilterOption>()
            filterCategories.forEach { category ->
                filterOptions.addAll(category.options)
            }
            return filterOptions.count { it.isSelected }
        }
        return 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // navView must exist before subscribeToFilters and updateViews run, because both work
        // through it.
        navView = AgendaNavHolder(this, navDoc, inflateFragmentView(inflater, container, R.layout.agenda_nav))

        subscribeToFilters()

        updateViews()
        toolbar?.let { Themer.applyToolbarNavigation(it) }
        return navView?.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navDoc?.let {
            title = trHelper.translate(it.title)
        }
    }

    override fun onStart() {
        super.onStart()

        // Tags the root view with WITH_PAGER_TAG and records the current orientation.
        val wrapperView = requireView()
        wrapperView.tag = WITH_PAGER_TAG

        screenOrientation = resources.configuration.orientation
    }

    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()
        analyticsNavEvent.setDataSource(navDoc?.calendarDs)
    }

    /**
     * Falls back to the nav doc's searchTerm only when no query was restored.
     */
    private fun restoreSearchTextEventually() {
        if (searchText.isNullOrEmpty()) {
            searchText = (navDoc as AgendaNavDoc).searchTerm
        }
    }

    /**
     * The adapter is created once and reused on later calls. The starting page is selectedDay
     * minus its offset, e.g. day 2 with offset 1 opens page 1.
     */
    private fun initPager() {
        if (pagerAdapter == null) {
            pagerAdapter = AgendaViewPagerAdapter(childFragmentManager, this)
        }

        navView?.views?.pager?.let {
            it.adapter = pagerAdapter
            it.setCurrentItem(calendarInfo!!.selectedDay - pagerOffset[calendarInfo!!.selectedDay])
        }

        navView?.views?.pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Converts the page back to a day index, moves the picker's highlight by refreshing
            // the old and new positions, and stores the day as the selected day.
            override fun onPageSelected(position: Int) {
                navView?.views?.dayCalendar?.let { dayCalendar ->
                    val dayIndex = dayCalendarIndices[position]
                    dayCalendar.adapter!!.notifyItemChanged(dayCalendar.selectedPosition)
                    dayCalendar.selectedPosition = dayIndex
                    dayCalendar.adapter!!.notifyItemChanged(dayCalendar.selectedPosition)
                    dayCalendar.scrollToSelected()
                }
                calendarInfo!!.selectedDay = dayCalendarIndices[position]
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Because the pager does not save its own state, the page on recreation comes from
        // calendarInfo.selectedDay restored in onCreate.
        navView?.views?.pager?.setSaveEnabled(false)
    }

    /**
     * Each call adds a new observer on the view lifecycle. Failures stop tracking, get reported
     * and hide the loading view.
     */
    private fun loadCalendarFromDs() {
        trackDsLoadStart()
        navDoc?.let { nonnullNavDoc ->
            val sourceLoader = SourceLoader.forDataSource(nonnullNavDoc.calendarDs, nonnullNavDoc.id)
            sourceLoader.load<CalendarInfo>()
                    .catch { e ->
                        trackDsLoadFinished()
                        ErrorReporter.report(Exception(e))
                        navView?.getBaseViews()?.loadingView?.visibility = View.GONE
                    }
                    .asLiveData()
                    .observe(viewLifecycleOwner) { info ->
                        trackDsLoadFinished()
                        // A result with null or empty days is ignored, so any earlier calendarInfo
                        // stays in place.
                        if (!info.days.isNullOrEmpty()) {
                            calendarInfo = info
                            onCalendarInfoLoaded(true)
                        }
                    }
        }
    }

    /**
     * Rebuilds pagerOffset and dayCalendarIndices from the days, then shows either the empty state
     * or the day picker. The pager loads only when the data came from the data source.
     */
    private fun onCalendarInfoLoaded(loadedFromDs: Boolean) {
        pagerOffset = IntArray(calendarInfo!!.days.size)
        dayCalendarIndices = ArrayList()
        var disabledDays = 0
        for (i in 0 until calendarInfo!!.days.size) {
            if (!calendarInfo!!.days[i].isEnabled()) {
                disabledDays++
            } else {
                dayCalendarIndices.add(i)
            }
            // pagerOffset[i] counts the disabled days up to and including i. For [on, off, on, on]
            // it is [0, 1, 1, 1], so day i's page is i - pagerOffset[i].
            pagerOffset[i] = disabledDays
        }

        // True only when no day is enabled; this also covers an empty days list.
        if (disabledDays == calendarInfo!!.days.size) {
            // all days disabled
            navView?.views?.dayCalendar?.visibility = View.GONE

            navView?.let {
                val emptyStateData = getEmptyStateData()
                val iconUrl = emptyStateData.icon
                if (iconUrl != null) {
                    val baseImageUrl: String
                    // Absolute or root-relative icons are used as is, and any other value is
                    // joined to the active event's nodeUrl, e.g. "icons/a.png" becomes nodeUrl +
                    // "/icons/a.png".
                    try {
                        // if it's an external url to load, as is or nodeUrl + relative path
                        baseImageUrl =
                                if (iconUrl.contains("://") ||
                                        iconUrl[0] == '/') {
                                    iconUrl
                                } else {
                                    "${ServiceLocator.eventRepository().activeEvent.nodeUrl}/$iconUrl"
                                }
                    } catch (e: Exception) {
                        ErrorReporter.report(e)
                        // Returning here also skips setting the empty label below.
                        return
                    }
                    it.views.emptyIcon.visibility = View.VISIBLE
                    ImageLoader.loadImage(baseImageUrl, it.views.emptyIcon)
                } else {
                    it.views.emptyIcon.visibility = View.GONE
                }

                val emptyStateDataLabel = emptyStateData.label
                if (emptyStateDataLabel.isNullOrEmpty()) {
                    it.views.emptyLabel.visibility = View.GONE
                } else {
                    it.views.emptyLabel.visibility = View.VISIBLE
                    it.views.emptyLabel.text = ServiceLocator.translator().translate(emptyStateDataLabel)
                }
            }
        } else {
            navView?.getBaseViews()?.loadingView?.visibility = View.GONE
            navView?.let {
                it.views.emptyIcon.visibility = View.GONE
                it.views.emptyLabel.visibility = View.GONE
            }

            // A single-day calendar hides the picker, but the pager is still built for that day.
            if (calendarInfo!!.days.size == 1) {
                // day calendar is not needed
                navView?.views?.dayCalendar?.visibility = View.GONE
            } else {
                navView?.views?.dayCalendar?.visibility = View.VISIBLE
                navView?.views?.dayCalendar?.setDays(calendarInfo!!.days)
                navView?.views?.dayCalendar?.setListener(this)
            }

            // Posted to the picker's queue so the selection runs after the days and listener set
            // above are in place.
            navView?.views?.dayCalendar?.post { onCalendarInfoLoadedPost() }
            if (loadedFromDs) {
                loadDaysIfReady()
            }
        }
    }

    /**
     * Refreshes the previously highlighted item and the new one, then scrolls the selected day
     * into view.
     */
    private fun onCalendarInfoLoadedPost() {
        navView?.views?.dayCalendar?.let {
            val selectedItem = calendarInfo!!.selectedDay
            it.adapter!!.notifyItemChanged(it.selectedPosition)
            it.selectedPosition = selectedItem
            it.adapter!!.notifyItemChanged(it.selectedPosition)
            it.scrollToSelected()
        }
    }

    /**
     * The gate for building the pager. It needs days, and when the filters source is present and
     * enabled it also needs loaded filter categories. The first successful call creates the pager,
     * and later calls tell the adapter through onNavReady.
     */
    private fun loadDaysIfReady() {
        calendarInfo?.let { info ->
            if (info.days != null && info.days.isNotEmpty()) {
                if (filterCategories == null && (navDoc!! as AgendaNavDoc).filtersDs != null && (navDoc!! as AgendaNavDoc).filtersDs.isEnabled()) {
                    return
                }

                if (pagerAdapter == null) {
                    initPager()
                } else {
                    pagerAdapter!!.onNavReady()
                }
            }
        }
    }

    /**
     * Takes only the first emission of the loader. A null result leaves filterCategories unchanged
     * and never runs the callback. The selected count is not recomputed here.
     */
    private fun loadFiltersFromDs(callback: Callback? = null) {
        lifecycleScope.launch {
            val sourceLoader = SourceLoader.forDataSource((navDoc!! as AgendaNavDoc).filtersDs, (navDoc!! as AgendaNavDoc).id)
            val items = sourceLoader.load<List<FilterCategory>>().firstOrNull()
            if (items != null) {
                filterCategories = ArrayList(items)
                onFiltersLoaded(true, callback)
            }
        }
    }

    /**
     * Only a load from the data source can build the pager. The callback runs afterwards either
     * way.
     */
    private fun onFiltersLoaded(fromDs: Boolean = false, callback: Callback? = null) {
        if (fromDs) {
            loadDaysIfReady()
        }
        callback?.call()
    }

    /**
     * Does nothing until the pager exists. Otherwise it stamps the time and broadcasts
     * AGENDA_QUERY_UPDATE.
     */
    private fun narrowResults() {
        if (pagerAdapter == null) return

        dayLastNarrowingTimestamp = System.currentTimeMillis()
        ServiceLocator.localBroadcaster().sendBroadcast(Intent(AGENDA_QUERY_UPDATE))
    }

    /**
     * Shows the chip only when at least one option is selected, using the singular translation key
     * for exactly 1 and the plural key otherwise.
     */
    private fun updateFilterChip() {
        if (navView == null) return

        val viewBinding = navView as AgendaNavHolder
        val count = numberOfSelectedFilters
        val chip = viewBinding.views!!.filterChip

        if (count > 0) {
            chip.visibility = View.VISIBLE
            chip.setOnClickListener(chipClickListener)

            if (count == 1) {
                chip.text = ServiceLocator.translator().translate("agenda_nav.filters.single_selected_filter", count)
            } else {
                chip.text = ServiceLocator.translator().translate("agenda_nav.filters.multiple_selected_filter", count)
            }
        } else {
            chip.visibility = View.GONE
        }
    }

    fun isFilterChipVisible(): Boolean {
        return navView?.views?.filterChip?.visibility == View.VISIBLE
    }

    /**
     * Passes the current categories, which may be null, and the list id to the filters
     * destination, then records the open event.
     */
    private fun showFiltersFragment() {
        val bundle = Bundle()
        bundle.putSerializable("FiltersCategory", filterCategories)
        bundle.putString("FiltersListId", (navDoc!! as AgendaNavDoc).listId)

        NavHostFragment.findNavController(this).navigate(R.id.to_fragment_agenda_filter, bundle, null, null)
        trackAgendaFiltersOpen()
    }

    /**
     * The event is sent only if it is valid and the active event's user has not set doNotTrack;
     * with no active event it is sent.
     */
    private fun trackAgendaFiltersOpen() {
        val tracker = AnalyticsTracker.Holder.getInstance()
        val event = AgendaFiltersOpenEvent((navDoc!! as AgendaNavDoc).listId)
        if (AnalyticsTracker.isValid(event)) {
            val doNotTrack = ServiceLocator.eventRepository().hasActiveEvent() &&
                    ServiceLocator.eventRepository().activeEvent.user.doNotTrack
            if (!doNotTrack) {
                tracker.notifyPayloads(event)
            }
        }
    }

    /**
     * False without a nav doc; otherwise it needs a filters data source that is present and
     * enabled.
     */
    private val isFilterable: Boolean
        get() {
            if (navDoc == null) {
                return false
            }

            val agendaDoc = navDoc as AgendaNavDoc

            return agendaDoc.filtersDs != null && agendaDoc.filtersDs.isEnabled()
        }

    /**
     * The filter item is shown only when filtering is possible, and a click loads the categories
     * first if they are missing. Returning false from the click listener leaves the item to the
     * default menu handling. The search item gets a translated title and its SearchView is wired
     * up.
     */
    override fun setNavMenu() {
        val menu = inflateMenu(R.menu.menu_agenda_toolbar)
        if (menu != null) {
            filtersMenuItem = menu.findItem(R.id.menu_filtering_trigger)
            if (isFilterable) {
                filtersMenuItem!!.setOnMenuItemClickListener { item ->
                    if (filterCategories == null) {
                        loadFiltersFromDs(Callback { showFiltersFragment() })
                    } else {
                        showFiltersFragment()
                    }

                    false
                }
                updateFiltersMenuIconStatus()
                Themer.applyMenuItem(filtersMenuItem!!, ContrastModeColor.Primary)
            } else {
                filtersMenuItem!!.isVisible = false
            }
        } else {
            return
        }

        searchItem = menu.findItem(R.id.menu_search)

        if (searchItem == null) {
            return
        }

        searchItem!!.title = trHelper.translate("general.search") as CharSequence?
        initSearchView()
    }

    /**
     * The activity's options-menu pass clears the toolbar menu that setNavMenu filled when the view
     * was created, so it is filled again here.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        setNavMenu()
    }

    /**
     * The icon reflects the count at the time the menu is built.
     */
    private fun updateFiltersMenuIconStatus() {
        if (numberOfSelectedFilters > 0) {
            filtersMenuItem!!.setIcon(R.drawable.ic_filter_selected)
        } else {
            filtersMenuItem!!.setIcon(R.drawable.ic_filter_unselected)
        }
    }

    /**
     * Expects searchItem to be set and its action view to be a SearchView, because the cast is
     * unchecked.
     */
    fun initSearchView() {
        val actionView = MenuItemCompat.getActionView(searchItem) as SearchView
        this.searchView = actionView
        Themer.applySearchView(actionView, ContrastModeColor.Primary)

        this.searchView!!.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_VARIATION_FILTER
        this.searchView!!.imeOptions = this.searchView!!.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI

        // Opening the search hides the filter item, and closing it brings the item back only when
        // filtering is possible.
        this.searchView!!.setOnSearchClickListener {
            hideFilterMenuItem()
        }

        this.searchView!!.setOnCloseListener {
            if (isFilterable) {
                showFilterMenuItem()
            }
            KeyboardUtils.hideKeyboard(MainApplication.instance.applicationContext, this.searchView)
            // Returning false keeps the SearchView's default close behaviour.
            false
        }

        this.searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // A submitted query replaces searchText, triggers narrowing and drops focus so the
            // keyboard stays closed.
            override fun onQueryTextSubmit(query: String): Boolean {
                KeyboardUtils.hideKeyboard(activity)

                searchText = query
                narrowResults()
                this@AgendaNavFragment.searchView!!.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Reacts only when a previously non-empty query is cleared. It resets searchText
                // to empty and narrows 20 ms later on the main thread, instead of on every
                // keystroke.
                if (newText.isEmpty() && searchText != null && !searchText!!.isEmpty()) {
                    searchText = newText

                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({ narrowResults() }, 20)
                }
                return false
            }
        })

        // A restored query reopens the search expanded without submitting it, and it is then
        // reported through trackSearchEvent.
        if (!TextUtils.isEmpty(searchText)) {
            this.searchView!!.setQuery(searchText, false)
            this.searchView!!.isIconified = false
            this.searchView!!.clearFocus()

            trackSearchEvent()
        }

        KeyboardUtils.hideKeyboard(activity)
    }

    /**
     * Needs both filters and a nav doc. It pretty-prints the selected options as (label, value)
     * pairs with Jackson and passes them with the list id and search text to the tracker.
     */
    private fun trackSearchEvent() {
        if (filterCategories == null || navDoc == null) {
            return
        }
        val ow = ObjectMapper().writer().withDefaultPrettyPrinter()
        try {
            var filterOptions = ArrayList<FilterCategory.FilterOption>()
            filterCategories!!.forEach {
                filterOptions.addAll(it.options)
            }
            filterOptions = filterOptions.filter { it.isSelected } as ArrayList<FilterCategory.FilterOption>
            val map = filterOptions.map {
                Pair(it.label, it.value)
            }
            val filtersSelected = ow.writeValueAsString(map)
            AnalyticsTracker.Holder.getInstance().isValidAndNotBlocked(
                    AgendaFilterAction(
                            (navDoc!! as AgendaNavDoc).listId,
                            searchText!!,
                            filtersSelected
                    )
            )
        } catch (e: JsonProcessingException) {
            ErrorReporter.report(e)
        }
    }

    fun hideFilterMenuItem() {
        if (filtersMenuItem == null) return
        filtersMenuItem!!.isVisible = false
    }

    fun showFilterMenuItem() {
        if (filtersMenuItem == null) return
        filtersMenuItem!!.isVisible = true
    }

    /**
     * An empty query is not written, but calendarInfo is always written, null included.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (!TextUtils.isEmpty(searchText)) {
            outState.putString("search_query", searchText)
        }
        outState.putSerializable("calendar_info", calendarInfo)
    }

    /**
     * Document changes and plain notifications both re-fetch everything. Each notification entry
     * is passed to onNotificationData one by one.
     */
    override fun getAppReloadReceiver(): BaseAppReloadReceiver {
        return object : BatchingReloadReceiver() {
            override fun onDocumentChanged(changedDocs: List<HashMap<String, Any>>) {
                onReloadTriggered()
            }

            override fun onNotify() {
                onReloadTriggered()
            }

            override fun onNotificationData(notificationsData: Map<String, ArrayList<HashMap<String, Any>>?>) {
                for ((key, value) in notificationsData) {
                    value?.forEach { notificationData -> this@AgendaNavFragment.onNotificationData(key, notificationData) }
                }
            }
        }
    }

    /**
     * Forwards the payload under the "data" extra as a local broadcast: rows updates become
     * AGENDA_DAY_UPDATE, slot reloads become AGENDA_SLOT_RELOAD, and other types are ignored.
     */
    private fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
        val context = MainApplication.instance
        if (notificationType == RELOAD_ON_UPDATE) {
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent(AGENDA_DAY_UPDATE).apply {
                        putExtra("data", notificationData)
                    })
        } else if (notificationType == RELOAD_ON_RELOAD_SLOT) {
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent(AGENDA_SLOT_RELOAD).apply {
                        putExtra("data", notificationData)
                    })
        }
    }

    /**
     * Re-fetches the calendar and the filters independently, so they can complete in either order.
     */
    override fun onReloadTriggered() {
        loadCalendarFromDs()
        loadFiltersFromDs()
    }

    override fun getAgendaNavDoc(): AgendaNavDoc {
        return navDoc!! as AgendaNavDoc
    }

    override fun providesOptionsMenu(): Boolean {
        return true
    }

    /**
     * Returns the pagination info of a day by its index in the full days list. A negative position
     * or a missing calendar gives an empty map.
     */
    override fun getFirstPage(position: Int): Map<String, Any> {
        return calendarInfo
                ?.takeIf { position >= 0 }
                ?.days
                ?.get(position)
                ?.paginationInfo
                ?: emptyMap()
    }

    override fun getFilters(): List<Map<String, Any>>? {
        return getSelectedFilterOptionsForNavDoc()
    }

    override fun getSearchText(): String? {
        return searchText
    }

    /**
     * Builds one map per category that has selected options, with the category field under "field"
     * and the values under "value". For example, a category with A selected and B not gives
     * [{field, [A]}]. It returns null, not an empty list, when nothing is selected.
     */
    private fun getSelectedFilterOptionsForNavDoc(): List<Map<String, Any>>? {
        var formattedFilters: ArrayList<Map<String, Any>>? = null
        if (filterCategories != null && !filterCategories!!.isEmpty()) {
            filterCategories!!.forEach { category ->
                if (category.options != null && category.options.isNotEmpty()) {
                    val values = ArrayList<String>()
                    category.options.forEach { option ->
                        if (option != null && option.isSelected) {
                            values.add(option.value)
                        }
                    }
                    if (values.isNotEmpty()) {
                        if (formattedFilters == null) {
                            formattedFilters = ArrayList()
                        }
                        val map = HashMap<String, Any>()
                        map.put("field", category.field)
                        map.put("value", values)
                        formattedFilters?.add(map)
                    }
                }
            }
        }
        return formattedFilters
    }

    /**
     * position is an index into the full days list, so it is turned into a page with pagerOffset,
     * and the day index itself is stored as the selected day.
     */
    override fun onDayPicked(position: Int) {
        if (navView?.views?.pager != null) {
            navView?.views?.pager?.setCurrentItem(position - pagerOffset[position], true)
        }
        calendarInfo!!.selectedDay = position
    }

    companion object {

        /**
         * Local broadcast actions sent by this fragment: query updates from narrowResults, and day
         * or slot updates from matching notifications.
         */
        const val AGENDA_DAY_UPDATE = "rowsUpdated"
        const val AGENDA_SLOT_RELOAD = "slotUpdated"
        const val AGENDA_QUERY_UPDATE = "queryUpdated"
        /**
         * Notification types that onNotificationData maps to the two broadcasts above.
         */
        const val RELOAD_ON_UPDATE = "rows:update"
        const val RELOAD_ON_RELOAD_SLOT = "agenda:reload-slot"
        const val KEY_PAGINATION = "page"
        const val KEY_FILTERS = "filters"
        const val KEY_SEARCH = "search"
        /**
         * Set on the root view in onStart.
         */
        const val WITH_PAGER_TAG = "with_pager"
    }
}
