/*
 * Shows sessions as pages in a view pager, one page per pagination key, with a search box and a
 * filters menu in the toolbar. On the first view creation, onCreateView builds a flow of row maps
 * from the nav doc's source loader: inline enum data, or a cached network response refreshed by a
 * GET or POST. It observes that flow, turns the rows into row infos and groups them into
 * SessionPage objects with SessionPageBuilder for the pager adapter. The pages and row infos stay
 * in fields, so a later view recreation refills the same adapter from sessionPagesList and returns
 * to the page saved in onStop without loading again. Search text goes from the SearchView into
 * navView.search and survives recreation through the saved state. Local broadcasts keyed by the
 * nav doc id clear the search or the selected filters.
 */
package com.prirero.android.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.adapters.pagers.SessionsViewPagerAdapter
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.DataSource
import com.prirero.android.models.FiltersDocument
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.models.navdoc.SessionsNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import com.tevapharm.tevameetings.R
import o.MainApplication
import o.ClassProvider
import o.EventRepository
import common.KeyboardUtils
import common.Logger
import common.RowInfoGenerator
import o.SessionsView
import o.TemplateRenderer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import o.BinaryStringFlow
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.Collections
import java.util.LinkedList
import java.util.Locale

class SessionsNavFragment : FilterableNavFragment<SessionsNavDoc, SessionsView>() {

    /**
     * Created once, on the first view creation, and kept across later view recreations so that the
     * same adapter can be refilled from sessionPagesList.
     */
    protected var pagerAdapter: SessionsViewPagerAdapter? = null

    /**
     * Read-only copy of the adapter's pages, taken after each load. When the view is rebuilt with
     * data already loaded, onCreateView re-adds these pages instead of fetching again.
     */
    var sessionPagesList: MutableList<SessionPage>? = null

    /**
     * Pager position saved in onStop. Once it is set, slideToCurrentDay returns to it rather than
     * to the page named by the start-page key.
     */
    protected var currentPage: Int? = null

    /**
     * Row infos of every day from the last load, later handed to loadAndBuildFiltersChoices. A
     * non-null value tells onCreateView that data was already loaded.
     */
    private var allDaysSessionData: MutableList<BaseSessionRowInfo>? = null

    private var searchView: SearchView? = null

    private var searchItem: MenuItem? = null
    /**
     * Current query, written by the SearchView listeners and saved under "search_query" only when
     * non-empty. showSearchTextIfNecessary puts it back into the SearchView.
     */
    var searchText: String? = null

    /**
     * Registered in onCreate for the action navDoc.id + "doc_of_filters_with_choices". It drops
     * the selected filters and runs SessionsNavFragmentApplyFiltersTask, whose onSuccess pushes
     * the cleared document into navView; without a filters document it does nothing.
     */
    private val clearFiltersReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (filtersDocument == null) return
            filtersDocument!!.clearSelectedFilters()
            SessionsNavFragmentApplyFiltersTask(this@SessionsNavFragment).execute()
        }
    }

    /**
     * Registered in onCreate for the action navDoc.id + "clear_search_broadcast".
     */
    private val clearSearchReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            clearSearch()
        }
    }

    /**
     * Resets the stored query and collapses the SearchView back to its icon. searchView must
     * already have been set by initSearchView, or the !! throws.
     */
    fun clearSearch() {
        searchText = ""
        searchView!!.isIconified = true
    }

    override fun providesOptionsMenu(): Boolean = true

    override fun setNavMenu() {
        val menu = inflateMenu(2131689478)

        // Search appears only for a searchable nav doc; without a nav doc it stays hidden.
        val searchEnabled = if (navDoc != null) {
            navDoc!!.isSearchable
        } else {
            false
        }

        menu?.run {
            addFiltersMenu(findItem(R.id.menu_filtering_trigger))

            searchItem = findItem(R.id.menu_search)
            searchItem?.let { Themer.applyMenuItem(it, ContrastModeColor.Primary) }
            if (!searchEnabled) {
                searchItem?.isVisible = false
            }

            if (searchEnabled) {
                // This return leaves setNavMenu, so when the item is missing Themer.applyMenu
                // below is skipped too.
                val item = searchItem ?: return
                item.title = trHelper.translate("general.search")
                item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                        return true
                    }

                    // Collapsing the action view clears the list search. navView is touched only
                    // while the fragment still has a view.
                    override fun onMenuItemActionCollapse(item2: MenuItem): Boolean {
                        if (view != null) navView?.search("")
                        return true
                    }
                })
                // Reached only when the search item exists, so the !! on searchItem inside
                // initSearchView holds here.
                initSearchView()
            }

            Themer.applyMenu(this, ContrastModeColor.Primary)
        }
    }

    /**
     * The activity's options-menu pass clears the toolbar menu that setNavMenu filled when the view
     * was created, so it is filled again here.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        setNavMenu()
    }

    private fun initSearchView() {
        searchView = searchItem!!.actionView as SearchView
        Themer.applySearchView(searchView, ContrastModeColor.Primary)

        searchView!!.inputType = 131248

        // OR-ing keeps the SearchView's own IME options and adds the flag that suppresses the
        // full-screen extract editor, which landscape keyboards would otherwise show.
        searchView!!.imeOptions = searchView!!.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI

        // Listeners are attached before showSearchTextIfNecessary so that a restored query, set
        // with submit true, passes through the query listener and reaches navView.search.
        addListeners()

        showSearchTextIfNecessary()
    }

    fun addListeners() {
        // Opening the search box hides the filters item and closing it shows the item again.
        // Returning false from the close listener leaves SearchView's default close handling in
        // place.
        searchView!!.setOnSearchClickListener { v -> hideFilterMenuItem() }
        searchView!!.setOnCloseListener {
            showFilterMenuItem()
            false
        }
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Each keystroke filters the list at once. Submitting does the same and also hides the
            // keyboard.
            override fun onQueryTextChange(newText: String): Boolean {
                searchText = newText
                if (view != null) navView?.search(searchText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                KeyboardUtils.hideKeyboard(activity)
                searchText = query
                if (view != null) navView?.search(searchText)
                return true
            }
        })

        // Losing focus hides the keyboard for the SearchView through the application context.
        searchView!!.setOnQueryTextFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                KeyboardUtils.hideKeyboard(MainApplication.instance.applicationContext, view)
            }
        }
    }

    /**
     * Reopens the SearchView with a restored query. setQuery with submit true runs the submit
     * listener, so the list is filtered again, and the filters item is hidden as it would be for a
     * search the user opened.
     */
    fun showSearchTextIfNecessary() {
        if (!searchText.isNullOrEmpty()) {
            searchView!!.setQuery(searchText, true)
            searchView!!.isIconified = false
            searchView!!.requestFocus()
            hideFilterMenuItem()
        }
    }

    /**
     * filtersMenuItem must be non-null before this method or showFilterMenuItem is called, or the
     * !! throws.
     */
    fun hideFilterMenuItem() {
        if (filtersMenuItem!!.isVisible) {
            filtersMenuItem!!.isVisible = false
        }
    }

    fun showFilterMenuItem() {
        // Only shown once a filters document is available
        if (!filtersMenuItem!!.isVisible && filtersDocument != null) {
            filtersMenuItem!!.isVisible = true
        }
    }

    /**
     * Resets the list search while the fragment still has a view, before the base class tears the
     * menu down.
     */
    override fun onDestroyOptionsMenu() {
        if (view != null) navView?.search("")
        super.onDestroyOptionsMenu()
    }

    /**
     * Supplies no RecyclerView to the base class; this screen's content is the view pager.
     */
    override fun getRecyclerView(): RecyclerView? = null

    override fun onStop() {
        super.onStop()
        // Saved so that a rebuilt view, which reuses the adapter, can return to the same page in
        // onCreateView.
        currentPage = navView?.holder?.pager?.currentItem
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // An empty query is not saved, so after restoration searchText stays null and no search is
        // reopened.
        if (!TextUtils.isEmpty(searchText)) {
            outState.putString("search_query", searchText)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = MainApplication.instance
        if (savedInstanceState != null) {
            // Restores the query saved in onSaveInstanceState; it is shown again once the menu's
            // SearchView is created.
            searchText = savedInstanceState.getString("search_query")
        }

        // navDoc must be set before onCreate because of the !!. Receivers are registered only when
        // the doc has an id, and onDestroy checks the same condition before unregistering them.
        if (navDoc!!.id != null) {
            val filter = IntentFilter(navDoc!!.id + "doc_of_filters_with_choices")
            LocalBroadcastManager.getInstance(context).registerReceiver(clearFiltersReceiver, filter)

            val searchFilter = IntentFilter(navDoc!!.id + "clear_search_broadcast")
            LocalBroadcastManager.getInstance(context).registerReceiver(clearSearchReceiver, searchFilter)
        }
    }

    override fun onDestroy() {
        if (navDoc!!.id != null) {
            LocalBroadcastManager.getInstance(MainApplication.instance).unregisterReceiver(clearFiltersReceiver)
            LocalBroadcastManager.getInstance(MainApplication.instance).unregisterReceiver(clearSearchReceiver)
        }
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflateFragmentView(inflater, container, 2131624141)

        SessionsView(this, navDoc, view)

        // First view creation, or no data loaded yet: a new adapter is made and the source is
        // loaded. Otherwise, if pages were built earlier, the else branch refills the kept adapter
        // from sessionPagesList without loading anything.
        if (allDaysSessionData == null) {
            pagerAdapter = SessionsViewPagerAdapter(childFragmentManager, MainApplication.instance, navDoc!!)
            pagerAdapter!!.notifyDataSetChanged()
            navView?.pagerAdapter = pagerAdapter
            navView?.initPager()
            // Selects page 0 before any pages exist; slideToCurrentDay moves the pager once data
            // arrives.
            navView?.selectPage(FIRST_PAGE_POSITION)

            // Without a source loader nothing is loaded, and only updatePager runs.
            val sourceLoader = navDoc?.sourceLoader
            if (sourceLoader != null) {
                val resultFlow: Flow<List<Map<String, Any?>>> =
                    if (DataSource.Type.Enum == sourceLoader.dataSource.sourceType) {
                        val reference = SessionRowsEnumReference()
                        flow<List<Map<String, Any?>>> {
                            emit(ObjectMapperFactory.getObjectMapper().convertValue(sourceLoader.dataSource.source, reference))
                        }.flowOn(sourceLoader.dispatcher)
                    } else if (sourceLoader.repository.activeEventOrNull() == null) {
                        emptyFlow()
                    } else {
                        val activeEvent = sourceLoader.repository.activeEvent
                        val renderedHeaders = sourceLoader.getRenderedHeaders()
                        val method: String
                        val url: String
                        var params: Map<String, Any?>? = null
                        // Only JavaScript and URL sources are handled. Any other type throws here
                        // while onCreateView runs, not inside the flow, so the catch operator
                        // below never sees it.
                        when (sourceLoader.dataSource.sourceType) {
                            DataSource.Type.JavaScript -> {
                                val nodeUrl = activeEvent.nodeUrl
                                val eid = activeEvent.eid
                                val jsPath = sourceLoader.getRenderedString(sourceLoader.dataSource.jsPath)
                                // Script url of the node API, resolved through a reflective call
                                url = try {
                                    (ClassProvider.loadClass(
                                        Color.rgb(0, 0, 0) + 16777216,
                                        View.MeasureSpec.makeMeasureSpec(0, 0) + 32,
                                        (ViewConfiguration.getTapTimeout() shr 16).toChar()
                                    ) as Class<*>)
                                        .getMethod("write", String::class.java, String::class.java, String::class.java)
                                        .invoke(null, nodeUrl, eid, jsPath) as String
                                } catch (e: Throwable) {
                                    // Method.invoke wraps exceptions thrown by the target in an
                                    // InvocationTargetException, and rethrowing its cause surfaces
                                    // the underlying error. A Throwable without a cause is
                                    // rethrown as is, and either way it leaves onCreateView.
                                    throw e.cause ?: e
                                }
                                // JavaScript sources always use POST with their rendered params.
                                // URL sources never set params, so their POST body is built from
                                // an empty map.
                                params = sourceLoader.getRenderedParams()
                                method = "POST"
                            }

                            DataSource.Type.URL -> {
                                // Upper-casing lets "get" or "post" in the data source match. A
                                // missing method matches neither branch below and ends in the
                                // unknown-method exception.
                                method = (sourceLoader.dataSource.method ?: "").uppercase(Locale.getDefault())
                                val nodeUrl = activeEvent.nodeUrl
                                val eid = activeEvent.eid
                                // Base url of the node API, resolved through a reflective call
                                val apiUrl = try {
                                    (ClassProvider.loadClass(
                                        Color.red(0),
                                        KeyEvent.getDeadChar(0, 0) + 32,
                                        Color.blue(0).toChar()
                                    ) as Class<*>)
                                        .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                                        .invoke(null, nodeUrl, eid) as String?
                                } catch (e: Throwable) {
                                    // Unwraps reflection errors the same way as the JavaScript
                                    // branch.
                                    throw e.cause ?: e
                                }
                                // Appends the rendered sourceUrl to the base url returned by the
                                // reflective call.
                                url = apiUrl + sourceLoader.getRenderedString(sourceLoader.dataSource.sourceUrl)
                            }

                            else -> throw IllegalStateException(
                                "Unknown ds type for: ${sourceLoader.docId} - ${sourceLoader.dataSource.sourceType}"
                            )
                        }

                        // Both branches read the cached response for the request from the local
                        // database and refresh it in onStart. They differ only in the params hash
                        // of the cache key and in sending params.
                        when (method) {
                            "GET" -> {
                                val repository = sourceLoader.repository
                                var appEidPid = ""
                                val event = repository.activeEventOrNull()
                                if (event != null) {
                                    appEidPid = event.appEIDPID
                                }
                                val reference = SessionRowsGetReference()
                                // Cache key: the url, a params hash of 0 for GET, and the active
                                // event's appEIDPID.
                                val cachedResponses = (
                                    repository.database.prireRoDao().cachedResponse(url, 0, appEidPid)
                                )
                                // flowOn moves reading and parsing onto the repository dispatcher.
                                // onStart sits after flowOn, so fetchAndStore runs in the
                                // collector's context before the cached source is collected. A
                                // failed fetch is only logged, and the cached response is still
                                // read.
                                SessionRowsGetFlow(BinaryStringFlow(cachedResponses), reference)
                                    .flowOn(repository.dispatcher)
                                    .onStart {
                                        try {
                                            repository.fetchAndStore(
                                                method = "GET",
                                                endpoint = url,
                                                headers = renderedHeaders,
                                                cache = true
                                            )
                                        } catch (ex: Exception) {
                                            Logger.logException(ex)
                                        }
                                    }
                            }

                            "POST" -> {
                                val repository = sourceLoader.repository
                                // The built params serve both as the request body and as the
                                // source of the cache key's hash.
                                val requestParams = repository.buildParams(params ?: emptyMap<String, Any?>())
                                // Gives each parameter set its own cache entry for the same url,
                                // unless two sets share a hash code.
                                val paramsHash = requestParams.hashCode()
                                var appEidPid = ""
                                val event = repository.activeEventOrNull()
                                if (event != null) {
                                    appEidPid = event.appEIDPID
                                }
                                val reference = SessionRowsPostReference()
                                val cachedResponses = (
                                    repository.database.prireRoDao().cachedResponse(url, paramsHash, appEidPid)
                                )
                                // Same order as the GET branch: fetch in onStart in the
                                // collector's context, then read and parse the cached response on
                                // the repository dispatcher.
                                SessionRowsPostFlow(BinaryStringFlow(cachedResponses), reference)
                                    .flowOn(repository.dispatcher)
                                    .onStart {
                                        try {
                                            repository.fetchAndStore(
                                                method = "POST",
                                                endpoint = url,
                                                params = requestParams,
                                                headers = renderedHeaders,
                                                cache = true
                                            )
                                        } catch (ex: Exception) {
                                            Logger.logException(ex)
                                        }
                                    }
                            }

                            else -> throw IllegalStateException("Unknown method type for: " + sourceLoader.docId)
                        }
                    }

                // catch only sees failures inside the flow, such as reading or parsing the cached
                // response. It logs them, hides the progress bar and shows the no-data state. The
                // LiveData is observed for the view's lifetime, and each emitted list rebuilds the
                // pages.
                resultFlow.catch { throwable ->
                    Logger.logException(throwable)
                    navView?.holder()?.progressBar?.visibility = View.GONE
                    navView?.updateNoData()
                }.asLiveData().observe(viewLifecycleOwner) { sessionRowsData ->
                    // Init session pager with data

                    allDaysSessionData?.clear()
                    // Old rows and old pages are both dropped before each rebuild, so a second
                    // emission replaces the first instead of appending to it.
                    pagerAdapter?.clear()
                    // Row generation runs in the fragment's lifecycleScope, not the view's. The
                    // observer itself fires only while the view lifecycle is at least started.
                    lifecycleScope.launch {
                        // A failing row generator is logged, and the rows produced before the
                        // failure are kept.
                        val baseRowInfos = RowInfoGenerator(navDoc as RenderableNavDoc, sessionRowsData)
                            .rowInfos()
                            .catch { Logger.logException(it) }
                            .toList()
                        // Row infos are stored in allDaysSessionData, which feeds the filter
                        // choices at the end.
                        addSessionsInList(baseRowInfos)

                        val paginationTemplates = navDoc!!.renderInfo.paginationTemplates
                        // build returns non-null for any non-null list, so this block runs even
                        // with no rows. In that case the page list is empty, and showContent is
                        // immediately followed by updateNoData below.
                        val pageBuilder = SessionPageBuilder(baseRowInfos, paginationTemplates.title)
                        pageBuilder.build()?.let { pageList ->
                            addInSessionPagesList(pageList)

                            // Slide to current day
                            slideToCurrentDay(paginationTemplates)

                            navView?.holder()?.progressBar?.visibility = View.GONE
                            navView?.showContent()
                        }

                        // For empty data the no-data state is shown. Otherwise the header title,
                        // description and action button are hidden.
                        if (sessionRowsData.isEmpty()) {
                            navView?.holder()?.progressBar?.visibility = View.GONE
                            navView?.updateNoData()
                        } else {
                            navView?.apply {
                                holder.titleView.visibility = View.GONE
                                holder.descriptionView.visibility = View.GONE
                                holder.actionButton.visibility = View.GONE
                            }
                        }

                        // Filter choices are rebuilt from the rows of all days after every load.
                        loadAndBuildFiltersChoices(true, allDaysSessionData)
                    }
                }
            }

            // Runs right after observing starts, before any rows have arrived.
            navView?.updatePager()
        } else if (sessionPagesList != null) {
            // Data was loaded earlier: the kept adapter is reattached and refilled from the
            // snapshot, with no loading.
            navView?.pagerAdapter = pagerAdapter

            pagerAdapter!!.clear()
            addInPagerList(sessionPagesList!!)

            navView?.updatePager()

            // With a page saved in onStop, slideToCurrentDay jumps to it and selectPage selects it
            // as well. Without a saved page, neither call runs.
            if (currentPage != null) {
                val paginationTemplates = navDoc!!.renderInfo.paginationTemplates
                slideToCurrentDay(paginationTemplates)
                navView?.selectPage(currentPage!!)
            }
        }

        return navView?.rootView()
    }

    override fun onReloadTriggered() {
        navDoc?.sourceLoader?.reload()
    }

    /**
     * Adds the pages to the adapter, then stores an unmodifiable copy of the adapter's whole page
     * list. sessionPagesList therefore mirrors the adapter rather than just pageList, and
     * pagerAdapter must be non-null.
     */
    private fun addInSessionPagesList(pageList: List<SessionPage>) {
        if (sessionPagesList == null) {
            sessionPagesList = ArrayList()
        }
        addInPagerList(pageList)
        sessionPagesList = Collections.unmodifiableList(LinkedList(pagerAdapter!!.sessionPages))
    }

    private fun addInPagerList(pageList: List<SessionPage>) {
        pagerAdapter!!.addList(pageList)
    }

    /**
     * Appends to allDaysSessionData and creates it on first use. dataList must not be null.
     */
    fun addSessionsInList(dataList: List<BaseSessionRowInfo>?) {
        if (allDaysSessionData == null) {
            allDaysSessionData = ArrayList()
        }
        allDaysSessionData!!.addAll(dataList!!)
    }

    /**
     * A page saved in onStop wins. Otherwise the start-page key template is rendered with empty
     * render values, and the pager jumps without animation to the page with that key.
     */
    private fun slideToCurrentDay(pagination: NavDoc.RenderInfo.PaginationTemplates) {
        if (currentPage != null) {
            val viewPager = navView?.holder?.pager
            viewPager?.setCurrentItem(currentPage!!, false)

            // No need to continue
            return
        }

        try {
            val startPageKey = TemplateRenderer.render(pagination.startPageKey, RenderValues())
            val currentDayPage = getPageFromKey(startPageKey)
            // getPageFromKey never returns a negative index, so an unknown key lands on page 0.
            // The check only guards against a missing pager.
            if (currentDayPage >= 0 && navView?.holder?.pager != null) {
                navView?.holder?.pager?.setCurrentItem(currentDayPage, false)
            }
        } catch (ex: Exception) {
            Logger.log("Unable to find startpage key, no changes done to mActivationsAdapter")
        }
    }

    /**
     * Linear search by key that returns 0 when there are no pages or no match. Example: keys
     * [day1, day2, day3] with start key day2 give 1, while day9 gives 0.
     */
    private fun getPageFromKey(startPageKey: String): Int {
        if (pagerAdapter?.sessionPages == null ||
            pagerAdapter?.sessionPages?.size == 0
        ) {
            return 0
        }

        val startingDay = pagerAdapter?.sessionPages

        var index = 0
        startingDay?.forEach { page ->
            if (startPageKey == page.key) {
                return index
            }

            index++
        }

        return 0
    }

    fun getFiltersMenuItem(): MenuItem? = filtersMenuItem

    fun setFiltersMenuItem(filtersMenuItem: MenuItem?) {
        this.filtersMenuItem = filtersMenuItem
    }

    fun setFilterDocument(filterDocument: FiltersDocument?) {
        filtersDocument = filterDocument
    }

    fun setSearchView(searchView: SearchView?) {
        this.searchView = searchView
    }

    /**
     * Pages are equal, hashed and ordered by key alone, so two pages with the same key count as
     * one in sets. Ordering is plain string order, so key "10" sorts before "9".
     */
    class SessionPage(
        val key: String,
        val title: String,
        values: List<BaseRowInfo>
    ) : Comparable<SessionPage> {

        val values: MutableList<BaseRowInfo> = values as MutableList<BaseRowInfo>

        override fun compareTo(other: SessionPage): Int =
            key.compareTo(other.key)

        override fun toString(): String = key

        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other == null || this::class != other::class -> false
            else -> key == ((other as SessionPage).key)
        }

        override fun hashCode(): Int = key.hashCode()
    }

    /**
     * Groups row infos by paginationKey into one SessionPage each, and titles each page by
     * rendering pageTitleTemplate.
     */
    class SessionPageBuilder(private val sessionRowInfos: List<BaseSessionRowInfo>?, private val pageTitleTemplate: String) {

        fun build(): List<SessionPage>? {
            // Each group keeps its rows in input order, and groupBy never makes an empty group, so
            // every group has a first row. build returns null only when sessionRowInfos is null.
            val pageContent = sessionRowInfos?.groupByTo(LinkedHashMap()) { it.paginationKey }

            if (pageContent != null) {
                val sessionPages: MutableList<SessionPage> = ArrayList(pageContent.entries.size)
                for ((key, value) in pageContent) {
                    // The first row of a page supplies the values for its title
                    val renderValues = value.iterator().next().renderValues
                    // Exposes the group's key to the title template as "key".
                    renderValues["key"] = key

                    val pageTitle = TemplateRenderer.render(pageTitleTemplate, renderValues)
                    // A row with a null paginationKey makes key!! throw, so every row needs a key.
                    sessionPages.add(SessionPage(key!!, pageTitle, value))
                }

                // Pages come back sorted by key. Example: rows keyed d2, d1, d2 give page d1 with
                // one row, then page d2 with two rows and its title taken from the first d2 row.
                return sessionPages.sorted()
            }

            return null
        }
    }

    /**
     * Maps between session type strings in row data and the row render types used to draw them.
     */
    enum class SessionType(val type: String, val rowRenderType: RowRenderType) {
        Regular("regular", RowRenderType.RegularSession2Row),
        Master("master", RowRenderType.MasterSession2Row),
        Track("track", RowRenderType.TrackSession2Row);

        companion object {

            /**
             * Matches by render type; a null or unmatched type falls back to Regular.
             */
            @JvmStatic fun fromRowRenderType(type: RowRenderType?): SessionType {
                if (null != type) {
                    for (t in values()) {
                        if (t.rowRenderType == type) {
                            return t
                        }
                    }
                }
                return Regular
            }

            /**
             * Reads agenda_type case-insensitively: "MASTER" gives Master, and a missing or
             * unknown value gives Regular. A non-String value makes the cast throw
             * ClassCastException.
             */
            @JvmStatic fun fromSessionData(singleSessionData: Map<String, Any?>): SessionType {
                val type = singleSessionData[AGENDA_TYPE] as String?
                if (null != type) {
                    for (t in values()) {
                        if (t.type.equals(type, ignoreCase = true)) {
                            return t
                        }
                    }
                }
                return Regular
            }
        }
    }

    companion object {
        const val AGENDA_TYPE = "agenda_type"
        private const val FIRST_PAGE_POSITION = 0
    }
}

// activeEvent is lateinit and may not be set yet
private fun EventRepository.activeEventOrNull(): PrireRoEvent? = try {
    // Reading an unset lateinit property throws UninitializedPropertyAccessException, which is
    // mapped to null here. No other exception is caught.
    activeEvent
} catch (e: UninitializedPropertyAccessException) {
    null
}
