/*
 * Shows a paged, searchable list of blocks loaded from the nav document's data source, and keeps
 * it in step with notifications, broadcasts and user actions. Results flow from a SourceLoader
 * through a LiveData into dsObserver, which fills either blocks or searchBlocks depending on
 * searchQuery and then copies the chosen list into adapterCollection, the list the adapter
 * renders. Notification handlers insert, remove or append blocks in these lists directly, while
 * reloads, refreshes and searches rewrite the data source params and go back through loadBlocks.
 * isBusy is raised when a load starts and cleared by onDsResult, which also stops the refresh
 * spinner. onCreateView must have built navView before any load can run.
 */
package com.prirero.android.fragments

import android.animation.Animator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.coroutineScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.material.appbar.AppBarLayout
import com.prirero.android.adapters.decoration.CardMarginDecoration
import com.prirero.android.adapters.decoration.DividerDecoration
import com.prirero.android.adapters.decoration.StickyHeaderDecoration
import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter
import com.prirero.android.adapters.recyclerviews.EndlessScroll
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.dialogs.NoInternetDialog
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.navdoc.BlocksListNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import common.EventTracker
import o.BlocksListNavHolder
import o.BlocksListScrollListener
import o.ReloadReceiver
import o.ServiceLocator
import common.KeyboardUtils
import o.MainApplication
import o.NetworkUtils
import o.PlayableItemScrollListener
import common.SearchAnalyticsEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements EndlessScroll through isBusy() and loadMore(), which share the isBusy flag with the
 * main load path.
 */
class BlocksListNavFragment:
    ScrollableNavFragment<BlocksListNavDoc, BlocksListNavHolder>(), EndlessScroll {

    /**
     * True from the start of a load, reload or page load until onDsResult runs; while it is set,
     * refreshPage only stops the spinner.
     */
    private var isBusy: Boolean = false
    private val scrollListener: PlayableItemScrollListener = PlayableItemScrollListener()
    /**
     * Milliseconds refreshPage waits before forcing onDsResult, so the spinner stops even when no
     * result arrives.
     */
    private val maxRefreshTime = 5000L
    private var searchMenuItem: MenuItem? = null
    private var adapter: BlocksListRecyclerAdapter? = null
    /**
     * Unfiltered results. It is null only before the first onCreateView, which uses that to tell a
     * first creation from a rebuilt view.
     */
    private var blocks: MutableList<BlockInfo<*, *>>? = null
    /**
     * Results for the current query, kept apart from blocks so closing search can show blocks
     * again without a network load when blocks is not empty.
     */
    private var searchBlocks: MutableList<BlockInfo<*, *>>? = null
    /**
     * The one list instance given to the adapter: it is only cleared and refilled, never replaced.
     * It mirrors whichever of blocks or searchBlocks is shown, so an index in the shown list is
     * also an adapter position.
     */
    private val adapterCollection: MutableList<BlockInfo<*, *>> = mutableListOf()
    /**
     * Set by a RELOAD_WITH notification and copied into the data source params on every later
     * reload.
     */
    private var reloadWithParams: Any? = null
    private var searchView: SearchView? = null
    /**
     * Filled from NEW_CONTENT notifications and emptied by onReloadTriggered.
     */
    private var newBlocks: ArrayList<BlockInfo<*, *>>? = null
    private var sourceLoader: SourceLoader? = null
    /**
     * Set when the new-items button is tapped so the next dsObserver result scrolls to the top;
     * onDsResult resets it.
     */
    private var isNewContent: Boolean = false
    /**
     * Kept by the app bar offset listener and restored when the view is rebuilt. For example,
     * offset -200 with totalScrollRange 200 gives false, and any smaller offset gives true.
     */
    private var headerExpanded: Boolean = false
    /**
     * Page param the data source had on first creation; onReloadTriggered writes it back, so a
     * reload starts from that page rather than the one loadMore last asked for.
     */
    private var initialPaginationInfo: Any? = null
    /**
     * Null means no main load is being observed (or the last one failed), so loadBlocks must call
     * load() instead of reload().
     */
    private var dsLiveData: LiveData<List<BlockInfo<*, *>>>? = null
    private var searchQuery: String? = null

    /**
     * Routes each result by searchQuery as it stands when the result arrives, not when the load
     * began. With a query of "cat" the result replaces searchBlocks; with an empty or null query
     * it replaces blocks.
     */
    private val dsObserver = Observer<List<BlockInfo<*, *>>> { loadedBlocks ->
        val readingSearch = !TextUtils.isEmpty(searchQuery)
        if (readingSearch) {
            searchBlocks!!.clear()
            searchBlocks!!.addAll(loadedBlocks)
        } else {
            this.blocks!!.clear()
            this.blocks!!.addAll(loadedBlocks)
        }
        adapterCollection.clear()
        adapterCollection.addAll(if (readingSearch) searchBlocks!! else this.blocks!!)
        // The whole shown list was replaced, so the adapter is told to rebind everything.
        adapter!!.notifyDataSetChanged()
        // focus list on top by scrolling up if:
        val focusTop = readingSearch || isNewContent
        // Search results and results asked for through the new-items button start at the top.
        if (focusTop) {
            val navView = this.navView
            if (navView?.views != null) {
                navView.views.recyclerView.smoothScrollToPosition(0)
            }
        }
        // Ends the busy state and the spinner for both normal and search results.
        onDsResult()
    }

    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()
        // Adds the data source to the nav analytics event only when the document has one.
        if (navDoc != null && (navDoc as BlocksListNavDoc).dataSource != null) {
            analyticsNavEvent.setDataSource((navDoc as BlocksListNavDoc).dataSource)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On restore, the saved query is used even when none was saved (giving null), so the
        // document's searchTerm applies only on first creation.
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("search_query")
        } else {
            searchQuery = (navDoc as BlocksListNavDoc).searchTerm
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered for each created view and unregistered in onDestroyView, so one view never
        // holds two registrations.
        LocalBroadcastManager.getInstance(MainApplication.instance)
            .registerReceiver(updateAdapterReceiver, IntentFilter("BlocksListRecyclerAdapter#UpdateAdapter"))
        val view = inflateFragmentView(inflater, container, R.layout.fragment_list_nav_view)
        val rootView = view as ViewGroup
        // Built first because loadBlocks returns early while navView is null.
        navView = BlocksListNavHolder(this, navDoc, rootView)

        if (searchBlocks == null) {
            searchBlocks = ArrayList()
        }

        // blocks is still null only on the first creation; a rebuilt view keeps the old lists and
        // restores the app bar state.
        if (blocks == null) {
            blocks = ArrayList()
            val params = (navDoc as BlocksListNavDoc).dataSource.params
            if (params != null && params[KEY_PAGE] != null) {
                // Remembered so onReloadTriggered can reset paging to this value.
                initialPaginationInfo = (navDoc as BlocksListNavDoc).dataSource.params[KEY_PAGE]
            }
        } else {
            navView?.let {
                it.views.appBar.setExpanded(headerExpanded)
            }
        }

        // First creation builds the adapter over adapterCollection; a rebuilt view reuses it.
        // useCache only reaches sourceLoader.reload, so on first creation, where dsLiveData is
        // null, the flag has no effect.
        if (adapter == null) {
            adapterCollection.clear()
            adapterCollection.addAll(blocks!!)
            adapter = BlocksListRecyclerAdapter(
                adapterCollection, navThemeDirectives)

            loadBlocks(false)
        } else {
            loadBlocks(true)
        }

        // Binds the kept LiveData to the new view's lifecycle. If loadBlocks just created it, this
        // is a repeat of the same observer and owner, which LiveData ignores.
        dsLiveData?.observe(viewLifecycleOwner, dsObserver)

        navView?.let {
            val listAdapter = adapter!!
            it.views.recyclerView.apply {
                setAdapter(listAdapter)
                addOnScrollListener(BlocksListScrollListener(it, listAdapter))
                addItemDecoration(StickyHeaderDecoration(listAdapter))
                addItemDecoration(CardMarginDecoration(listAdapter))
                if (it.navDoc.listDivider != null) {
                    addItemDecoration(
                        DividerDecoration(listAdapter, it.navDoc.listDivider))
                }
            }
            // The listener is stored on the holder as well as added to the app bar.
            AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
                headerExpanded = Math.abs(offset) != appBarLayout.totalScrollRange
            }.run {
                it.views.appBar.addOnOffsetChangedListener(this)
                it.offsetListener = this
            }
            // Runs after the adapter and decorations are attached.
            it.setupViews()
            it.views.recyclerView.apply {
                addOnScrollListener(scrollListener.scrollListener)
                // Lets the playback listener act on the items already on screen before any scroll
                // happens.
                scrollListener.updatePlayback(this)
            }
        }

        return (navView as BlocksListNavHolder?)?.getContentView()
    }

    /**
     * Starts or repeats the main load. The search param is set or removed first so the loader sees
     * the current query. A search always builds a new LiveData through load(), since reload() is
     * used only when a non-search LiveData already exists.
     */
    private fun loadBlocks(useCache: Boolean = true) {
        // Without views nothing happens, and isBusy is left as it was.
        navView ?: return
        isBusy = true
        navView!!.views.swipeRefresh?.isRefreshing = true

        val isSearch = !TextUtils.isEmpty(searchQuery)
        if (isSearch) {
            (navDoc as BlocksListNavDoc).dataSource.params[KEY_SEARCH] = searchQuery
        } else {
            (navDoc as BlocksListNavDoc).dataSource.params.remove(KEY_SEARCH)
        }
        trackDsLoadStart()

        // One loader per fragment, reused by every later main load.
        if (sourceLoader == null) {
            val doc = navDoc as BlocksListNavDoc
            sourceLoader = SourceLoader.forDataSource(doc.dataSource, doc.id)
        }

        if (dsLiveData != null && !isSearch) {
            sourceLoader!!.reload(useCache)
        } else {
            val data = sourceLoader!!.load<List<BlockInfo<*, *>>>()
                .catch {
                    // Dropping the LiveData makes the next loadBlocks call start a fresh load(),
                    // and onDsResult still stops the spinner after a failure.
                    dsLiveData = null
                    onDsResult()
                }
                .asLiveData()
            // Observed with the view's lifecycle, so delivery stops when the view is destroyed.
            data.observe(viewLifecycleOwner, dsObserver)
            dsLiveData = data
        }
    }

    private fun search(query: String?) {
        // loadBlocks reads searchQuery to set the search param, so it must be stored before the
        // load.
        searchQuery = query

        navView?.let {
            val layoutManager = it.layoutManager
            if (layoutManager != null) {
                layoutManager.findFirstCompletelyVisibleItemPositions(it.spanCounts)
            }
        }

        loadBlocks()
    }

    override fun setNavMenu() {
        inflateMenu(R.menu.menu_blocks_list)?.let {
            hideFiltersMenu(it)
            val shouldShowSearchButton = navDoc != null && (navDoc as BlocksListNavDoc).isSearchable
            searchMenuItem = it.findItem(R.id.menu_search)
            // Hides search for documents that are not searchable.
            if (!shouldShowSearchButton && searchMenuItem != null) {
                searchMenuItem!!.isVisible = false
            } else if (shouldShowSearchButton) {
                // Returning here skips Themer.applyMenu and super.setNavMenu for this call.
                if (searchMenuItem == null) return
                searchMenuItem!!.title = trHelper.translate("general.search")
                initSearchView()
            }

            Themer.applyMenu(it, ContrastModeColor.Primary)
        }

        super.setNavMenu()
    }

    private fun hideFiltersMenu(menu: Menu) {
        val trigger = menu.findItem(R.id.menu_filtering_trigger)
        trigger?.isVisible = false
    }

    private fun initSearchView() {
        // Must run after searchMenuItem is set; the listeners and restored text below rely on the
        // searchView field.
        searchView = searchMenuItem!!.actionView as SearchView
        val searchView = searchView!!
        Themer.applySearchView(searchView, ContrastModeColor.Primary)

        // Filter variation for the search text; no extract UI keeps the on-screen keyboard from
        // taking over a landscape screen.
        searchView.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                InputType.TYPE_TEXT_VARIATION_FILTER

        searchView.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        searchView.maxWidth = android.R.attr.width
        addSearchViewListeners()
        showSearchTextIfNecessary()
    }

    /**
     * Needs searchView to be set, as initSearchView does first.
     */
    fun addSearchViewListeners() {
        val searchView: SearchView = searchView!!
        searchView.setOnSearchClickListener {trackSearchEvent()}
        // Drops the search param and shows blocks again. Returning false leaves the SearchView's
        // own close handling in place.
        searchView.setOnCloseListener {
            (navDoc as BlocksListNavDoc).dataSource.params.remove(KEY_SEARCH)
            showOriginalBlocks()
            false
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Typing only stores the query; nothing loads until submit. A result still pending is
            // routed by this value.
            override fun onQueryTextChange(newText: String): Boolean {
                searchQuery = newText
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                KeyboardUtils.hideKeyboard(activity)
                // When offline, the search is not run and the dialog's callback empties and
                // collapses the search field. Returning true marks the submit as handled either
                // way.
                return if (!NetworkUtils.isConnected()) {
                    val dialog = NoInternetDialog()
                    dialog.setNoInternetDialogListener(NoInternetDialog.NoInternetListener {
                        searchView?.run {
                            setQuery("", false)
                            isIconified = true
                        }
                    })
                    dialog.show(fragmentManager!!, "no_internet_dialog")
                    true
                } else {
                    // Searches with the stored query, which onQueryTextChange keeps equal to the
                    // submitted text.
                    search(searchQuery)
                    searchView!!.clearFocus()
                    true
                }
            }
        })
    }

    private fun showOriginalBlocks() {
        // Shows the kept unfiltered list at once, without a network call.
        adapterCollection.clear()
        adapterCollection.addAll(blocks!!)
        adapter!!.notifyDataSetChanged()

        navView?.views?.recyclerView?.invalidateItemDecorations()
        // An empty blocks list means nothing was loaded before search, so a full load is started
        // instead.
        if (blocks!!.isEmpty()) {
            loadBlocks()

        } else {
            navView?.let { nav ->
                nav.layoutManager?.scrollToPosition(nav.spanCounts[0])
            }
        }
    }

    fun showSearchTextIfNecessary() {
        // Restores a query on the search field without submitting it again. Expanding then
        // clearing focus shows the text while keeping the keyboard hidden.
        if (!TextUtils.isEmpty(searchQuery)) {
            val searchView: SearchView = searchView!!
            searchView.setQuery(searchQuery, false)
            searchView.isIconified = false
            searchView.clearFocus()
        }
    }

    private fun trackSearchEvent() {
        val instance = EventTracker.factory.create()
        val analyticsEvent = SearchAnalyticsEvent()
        // Sent only when the tracker accepts the event and there is either no active event or its
        // user has not opted out of tracking.
        if (EventTracker.shouldTrack(analyticsEvent)) {
            val config = ServiceLocator.eventRepository()
            if (!config.hasActiveEvent() || !config.activeEvent.user.doNotTrack) {
                instance.send(analyticsEvent)
            }
        }
    }

    fun refreshPage() {
        // A pull while a load is running only stops the spinner. Otherwise the 5000 ms coroutine
        // calls onDsResult even if the result has already arrived.
        if (!isBusy) {
            onReloadTriggered()

            // Stop refresh animation after 5 secs anyway
            lifecycle.coroutineScope.run {
                launch {
                    delay(maxRefreshTime)
                    onDsResult()
                }
            }
        } else {
            navView?.views?.swipeRefresh?.isRefreshing = false
        }
    }

    override fun onDestroyView() {
        // Only view-bound objects are released; adapter, lists and loader stay so a rebuilt view
        // can reuse them.
        super.onDestroyView()
        LocalBroadcastManager.getInstance(MainApplication.instance)
            .unregisterReceiver(updateAdapterReceiver)
        // Stops whichever item the scroll listener last marked as playing.
        scrollListener.currentPlayable.get()?.stop()

        searchView?.apply {
            setOnCloseListener(null)
            setOnQueryTextListener(null)
            setOnSearchClickListener(null)
            // Inside apply this name resolves to the fragment's field, which is cleared after the
            // listeners are removed.
            searchView = null
        }

        navView = null
        searchMenuItem = null
    }

    override fun getAppReloadReceiver(): BaseAppReloadReceiver {
        // Document changes and plain notifies both reload the list; notifications with data go to
        // the fragment's handler.
        return object: ReloadReceiver() {

            override fun onDocumentChanged(changedDoc: HashMap<String, Any>) {
                onReloadTriggered()
            }

            override fun onNotify() {
                onReloadTriggered()
            }

            override fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
                this@BlocksListNavFragment.onNotificationData(notificationType, notificationData)
            }

        }
    }

    /**
     * Most types act only when target equals this document's id, ignoring case. RELOAD_ON_REMOVE
     * treats target as a block id instead, and unknown types trigger a reload.
     */
    private fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
        val target = notificationData[KEY_TARGET] as String?
        val navDoc = navDoc as BlocksListNavDoc

        when (notificationType) {
            SET_LOADING -> {
                if (navDoc.id.equals(target, ignoreCase = true)) {
                    // The value is converted with the shared mapper so it ends up as a Boolean
                    // that can drive the spinner.
                    val showRefresh = ObjectMapperFactory.getObjectMapper().convertValue(notificationData[KEY_VALUE], Boolean::class.java)
                    (navView as BlocksListNavHolder?)?.views?.swipeRefresh?.isRefreshing = showRefresh
                }
            }

            // Collects the announced blocks and shows the new-items button with the given label;
            // the shown list does not change until the user taps it.
            NEW_CONTENT ->
                if (navDoc.id.equals(target, ignoreCase = true)) {
                    if (newBlocks == null) {
                        newBlocks = ArrayList()
                    }
                    val mapper = ObjectMapperFactory.getObjectMapper()
                    for (block in notificationData[KEY_BLOCKS] as ArrayList<*>) {
                        newBlocks!!.add(mapper.convertValue(block, BlockInfo::class.java))
                    }
                    onNewItemsAvailable(notificationData[KEY_ACTION_LABEL] as String?)
                }

            RELOAD_WITH -> if (navDoc.id.equals(target, ignoreCase = true)) {
                // Kept so that this and later reloads send these params.
                this.reloadWithParams = notificationData[KEY_PARAMS]
                onReloadTriggered()
            }

            RELOAD_ON_INSERT -> if (navDoc.id.equals(target, ignoreCase = true)) {
                val objectMapper = ObjectMapperFactory.getObjectMapper()

                // Need to add TypeReference to be able to deserialize into a generic List type
                val blocks: List<BlockInfo<*, *>>? = objectMapper.convertValue(notificationData[KEY_BLOCKS]!!, object: TypeReference<List<BlockInfo<*, *>>>() {})
                if (blocks != null) {
                    addBlocksOnTopOrBottom(blocks, notificationData)
                } else {
                    val newBlock = ObjectMapperFactory.getObjectMapper().convertValue(notificationData["block"], BlockInfo::class.java)
                    addBlockOnTopOrBottom(newBlock, notificationData)
                }
            }

            RELOAD_ON_REMOVE -> {
                // Looks in both lists, so a removed block leaves both the full and the search
                // results.
                val idx = findInCollection(target, blocks!!)
                val idxFiltered = findInCollection(target, searchBlocks!!)
                if (idx != NOT_FOUND) {
                    blocks!!.removeAt(idx)

                    // The adapter changes only for the list on screen, chosen by whether the
                    // search param is set. For example, id "b2" at index 3 in blocks with no
                    // search param removes adapter position 3.
                    if (navDoc.dataSource.params[KEY_SEARCH] == null) {
                        adapterCollection.removeAt(idx)
                        adapter!!.notifyItemRemoved(idx)
                        navView?.views?.recyclerView?.invalidateItemDecorations()
                    }
                }
                if (idxFiltered != NOT_FOUND) {
                    searchBlocks!!.removeAt(idxFiltered)
                    // Same step for searchBlocks, which only touches the adapter while a search is
                    // shown.
                    if (navDoc.dataSource.params[KEY_SEARCH] != null) {
                        adapterCollection.removeAt(idxFiltered)
                        adapter!!.notifyItemRemoved(idxFiltered)
                        navView?.let {
                            it.views.recyclerView?.invalidateItemDecorations()
                        }
                    }
                }
            }

            RELOAD_ON_UPDATE -> {
            }

            else -> onReloadTriggered()
        }
    }

    private fun addBlocksOnTopOrBottom(blocksInfo: List<BlockInfo<*, *>>, notificationData: HashMap<String, Any>) {
        // "bottom" in any case appends; any other value, or none, puts the blocks first. The
        // adapter is then refilled from blocks.
        if (notificationData[KEY_ADD_TO] != null && (notificationData[KEY_ADD_TO] as String?).equals("bottom", ignoreCase = true)) {
            blocks!!.addAll(blocksInfo)
        } else {
            blocks!!.addAll(0, blocksInfo)
        }
        adapterCollection.clear()
        adapterCollection.addAll(blocks!!)
        adapter!!.notifyDataSetChanged()
        navView?.views?.recyclerView?.invalidateItemDecorations()
    }

    /**
     * Inserts one block into both blocks and adapterCollection at the same index and notifies only
     * that position.
     */
    private fun addBlockOnTopOrBottom(newBlock: BlockInfo<*, *>, notificationData: HashMap<String, Any>) {
        if (notificationData[KEY_ADD_TO] != null && (notificationData[KEY_ADD_TO] as String?).equals("bottom", ignoreCase = true)) {
            blocks!!.add(newBlock)
            // With 10 blocks before the add, the new block goes to position 10 in both lists; this
            // relies on adapterCollection being the same size as blocks.
            adapterCollection.add(blocks!!.size - 1, newBlock)
            adapter!!.notifyItemInserted(blocks!!.size - 1)
        } else {
            blocks!!.add(0, newBlock)
            adapterCollection.add(0, newBlock)
            adapter!!.notifyItemInserted(0)
            // Only an insert at the top scrolls, so the new block is seen.
            navView?.views!!.recyclerView.smoothScrollToPosition(0)
        }
        navView?.views?.recyclerView?.invalidateItemDecorations()
    }

    /**
     * Resets paging, adds any RELOAD_WITH params, hides the new-items button and drops pending new
     * blocks before reloading without cache, or repeating the search if a query is set.
     */
    override fun onReloadTriggered() {
        isBusy = true
        val params = (navDoc as BlocksListNavDoc).dataSource.params
        if (params != null) {
            // With no initial page this stores null under the page key rather than removing it.
            params[KEY_PAGE] = initialPaginationInfo
            if (reloadWithParams != null) {
                params[KEY_RELOAD_WITH_PARAMS] = reloadWithParams
            }
        }
        toggleLoadNewVisibility(false)
        newBlocks?.clear()
        if (TextUtils.isEmpty(searchQuery)) {
            loadBlocks(false)
        } else {
            search(searchQuery)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // An empty query is not saved, so onCreate restores null for it.
        if (!TextUtils.isEmpty(searchQuery)) {
            outState.putString("search_query", searchQuery)
        }
    }

    //region Page Scroll
    override fun isBusy(): Boolean {
        return isBusy
    }

    /**
     * Loads the next page with a loader of its own, apart from sourceLoader and dsLiveData, so
     * dsObserver does not replace the list.
     */
    override fun loadMore(metaInfo: Map<String, Any?>) {
        isBusy = true
        adapter!!.setLoading(true)
        val newPaginationInfo: Map<String, Any?>? = metaInfo
        (navDoc as BlocksListNavDoc).dataSource.params[KEY_PAGE] = newPaginationInfo
        val loader = SourceLoader.forDataSource((navDoc as BlocksListNavDoc).dataSource, (navDoc as BlocksListNavDoc).id)
        val data = loader.load<List<BlockInfo<*, *>>>().asLiveData()
        // The observer removes itself at once, so later emissions of this LiveData do not append
        // the same page again.
        data.observe(viewLifecycleOwner, object : Observer<List<BlockInfo<*, *>>> {
            override fun onChanged(loadedBlocks: List<BlockInfo<*, *>>) {
                // Stop observing after the first result of this page.
                data.removeObserver(this)
                adapter!!.setLoading(false)
                (navDoc as BlocksListNavDoc).dataSource.params.remove(KEY_PAGE)
                // Uses the search param rather than searchQuery to pick which list gets the page.
                if ((navDoc as BlocksListNavDoc).dataSource.params[KEY_SEARCH] != null) {
                    searchBlocks!!.addAll(loadedBlocks)
                } else {
                    blocks!!.addAll(loadedBlocks)
                }
                val insertStart = adapterCollection.size
                adapterCollection.addAll(loadedBlocks)
                // With 20 rows shown and 10 loaded, rows 20 to 29 are reported as inserted.
                adapter!!.notifyItemRangeInserted(insertStart, loadedBlocks.size)
                onDsResult()
            }
        })
    }

    //endregion
    private fun onDsResult() {
        // Without a view nothing is reset, so isBusy stays set until a later result arrives while
        // a view exists.
        if (navView != null) {
            trackDsLoadFinished()
            isBusy = false
            isNewContent = false
            navView?.run {
                views.swipeRefresh?.isRefreshing = false
                views.recyclerView?.invalidateItemDecorations()
            }
        }
    }

    /**
     * Needs both the holder and its new-items button; otherwise the announcement is ignored.
     */
    private fun onNewItemsAvailable(actionLabel: String?) {
        val navView = navView ?: return
        val loadNew: TextView = navView.views?.newBlocksButton ?: return

        loadNew.text = actionLabel
        toggleLoadNewVisibility(true)
        loadNew.setOnClickListener {
            // The listener clears itself so a second tap cannot start another refresh;
            // isNewContent makes the result scroll to the top.
            isNewContent = true
            loadNew.setOnClickListener(null)
            refreshPage()
        }
    }

    /**
     * Does nothing when the button already shows the wanted state. Showing fades alpha from 0 to
     * 0.95 and grows scale from 0.5 to 1 over 300 ms; hiding runs the reverse.
     */
    private fun toggleLoadNewVisibility(visible: Boolean) {
        val navView = navView ?: return
        val loadNew: TextView = (navView.views ?: return).newBlocksButton
        if ((loadNew.visibility == View.VISIBLE && visible) ||
            (loadNew.visibility == View.GONE && !visible)
        ) return
        loadNew.alpha = if (visible) 0F else 0.95F
        loadNew.scaleX = if (visible) 0.5F else 1F
        loadNew.scaleY = if (visible) 0.5F else 1F

        loadNew.animate()
            .alpha(if (visible) 0.95F else 0F)
            .scaleX(if (visible) 1F else 0.5F)
            .scaleY(if (visible) 1F else 0.5F)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    // Visible is set when the fade-in starts and gone only when the fade-out ends,
                    // so both fades can be seen.
                    if (visible) {
                        loadNew.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animator: Animator) {
                    if (!visible) {
                        loadNew.visibility = View.GONE
                    }
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            }).setDuration(300).start()
    }

    /**
     * An extra with a position of 0 or more rebinds that row; the default of -1 does nothing.
     * Without the extra, every row is rebound.
     */
    private val updateAdapterReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("BlocksListRecyclerAdapter#UpdateAdapterPosition")) {
                val updatePosition = intent.getIntExtra("BlocksListRecyclerAdapter#UpdateAdapterPosition", -1)
                if (updatePosition >= 0) {
                    adapter!!.notifyItemChanged(updatePosition)
                    val navView = navView as BlocksListNavHolder?
                    if (navView != null) {
                        navView.views.recyclerView?.invalidateItemDecorations()
                    }
                }
            } else {
                adapter!!.notifyDataSetChanged()
                val navView = navView as BlocksListNavHolder?
                if (navView != null && navView.views.recyclerView != null) {
                    navView.views.recyclerView.invalidateItemDecorations()
                }
            }
        }
    }

    /**
     * Linear scan that returns the first index whose id equals target ignoring case, or NOT_FOUND.
     */
    private fun findInCollection(target: String?, list: List<BlockInfo<*, *>>): Int {
        for (i in list.indices) {
            if (list[i].id.equals(target, ignoreCase = true)) {
                return i
            }
        }
        return NOT_FOUND
    }

    override fun getRecyclerView(): RecyclerView {
        // Valid only while a view exists; navView is null after onDestroyView.
        return navView!!.views.recyclerView
    }

    override fun providesOptionsMenu(): Boolean {
        return true
    }

    companion object {
        private val TAG: String = BlocksListNavFragment::class.java.simpleName
        // Return value if a block is not found in the block collection.
        private const val NOT_FOUND = -1

        /**
         * Notification types dispatched by onNotificationData.
         */
        const val NEW_CONTENT = "blocks:new-content"
        const val RELOAD_ON_INSERT = "blocks:insert"
        const val RELOAD_ON_REMOVE = "blocks:remove"
        const val RELOAD_ON_UPDATE = "blocks:update"
        const val RELOAD_WITH = "reload-with"
        const val SET_LOADING = "set-loading"

        // JSON params.
        const val KEY_TARGET = "target"
        const val KEY_VALUE = "value"
        const val KEY_BLOCKS = "blocks"
        const val KEY_ACTION_LABEL = "action_label"
        const val KEY_PARAMS = "params"
        const val KEY_ADD_TO = "add_to"
        const val KEY_RELOAD_WITH_PARAMS = "reload_with_params"
        const val KEY_SEARCH = "search"
        /**
         * Params entry for page meta info; set by loadMore and onReloadTriggered, removed after
         * each page result.
         */
        const val KEY_PAGE = "page"
        const val ERROR_NO_CONNECTION = "No connection"
    }
}
