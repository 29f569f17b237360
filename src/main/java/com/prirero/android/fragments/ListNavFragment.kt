/*
 * Shows a list screen whose rows come from the doc's source loader and go into a grouped or a
 * plain recycler adapter. Rows are kept in a field once shown, so when the view is created again
 * they are redrawn without another load. loadRows fetches the data and turns each map into a row
 * through the render type's calculator. showRows then fills the adapter, the empty views, the
 * header filters and the filter choices. Search text goes to the holder's handler, and header
 * labels narrow the list to one section.
 */
package com.prirero.android.fragments

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.RecyclerView
import app.ListNavHolder
import com.prirero.android.adapters.recyclerviews.FilterableListRecyclerAdapter
import com.prirero.android.adapters.recyclerviews.GroupedListRecyclerAdapter
import com.prirero.android.adapters.recyclerviews.ListRecyclerAdapter
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.SearchableAndFilterableNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.RenderValues
import com.tevapharm.tevameetings.R
import common.ErrorReporter
import kotlinx.coroutines.flow.catch

/**
 * The list screen ("list_nav"): the rows of the doc's data source, drawn by its render type, in
 * the doc's decoration. A tap on a row runs the doc's events with the row's values; the rows can be
 * searched, filtered and, in sections, narrowed to one section.
 */
class ListNavFragment : FilterableNavFragment<SearchableAndFilterableNavDoc, ListNavHolder>() {

    private var rows: List<BaseRowInfo>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflateFragmentView(inflater, container, R.layout.fragment_list_nav)!!
        val doc = navDoc!!
        val holder = ListNavHolder(this, doc, view)
        // Any decoration other than plain gets the grouped adapter, which lists rows in sections.
        val grouped = doc.decorationType != NavFragment.DecorationType.PlainDecoration
        holder.adapter = if (grouped) GroupedListRecyclerAdapter(doc) else FilterableListRecyclerAdapter(doc)
        holder.adapter.setOnItemClickListener(object : ListRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(rowInfo: BaseRowInfo) {
                // A row without render values still runs the events, with an empty set of values.
                executeEvents(doc.navEventSpecs, rowInfo.renderValues ?: RenderValues())
            }
        })
        holder.views.recyclerView.adapter = holder.adapter
        holder.retryClickListener = View.OnClickListener { loadRows() }
        holder.refresh()
        // Rows kept from an earlier view are shown as they are; only when none are kept does the
        // fragment load.
        rows?.let { showRows(it) } ?: loadRows()
        return view
    }

    private fun loadRows() {
        // Without a holder there is no view to show rows in, so nothing loads.
        val holder = navView ?: return
        val sourceLoader = navDoc?.sourceLoader
        if (sourceLoader == null) {
            // A doc without a source shows the empty state instead of loading.
            showRows(emptyList())
            return
        }
        holder.showLoading()
        trackDsLoadStart()
        sourceLoader.load<List<Map<String, Any?>>>()
            .catch { e ->
                ErrorReporter.report(e)
                // A failed load is reported and then treated as an empty list, so the screen shows
                // nothing found instead of staying on the spinner.
                emit(emptyList())
            }
            .asLiveData()
            .observe(viewLifecycleOwner) { data ->
                trackDsLoadFinished()
                val doc = navDoc!!
                val calculator = doc.rowRenderType.getRowInfoCalculator<BaseRowInfo>(doc)
                // Rows the calculator drops come back null and are skipped; with no calculator
                // every row is dropped and the list comes out empty.
                showRows(data.mapNotNull { calculator?.preCalculateRow(RenderValues(it)) })
            }
    }

    private fun showRows(rows: List<BaseRowInfo>) {
        // The rows are kept before the holder check, so rows that arrive while no view exists
        // appear when the next view is created.
        this.rows = rows
        val holder = navView ?: return
        holder.holder()?.progressBar?.visibility = View.GONE
        // The adapter is cleared first, so the new rows replace the previous ones instead of
        // adding to them.
        holder.adapter.clear()
        holder.adapter.addAll(rows)
        holder.adapter.update()
        if (rows.isEmpty()) {
            holder.showNothingFound()
        } else {
            holder.hideEmptyViews()
        }
        holder.updateHeaderFilters()
        // Filter choices are built again from the new rows.
        loadAndBuildFiltersChoices(true, rows)
    }

    override fun providesOptionsMenu(): Boolean = true

    override fun setNavMenu() {
        super.setNavMenu()
        val menu = inflateMenu(R.menu.menu_filter_search) ?: return
        val searchItem = menu.findItem(R.id.menu_search)
        // Search is hidden when the doc does not allow it; otherwise a submit and every text
        // change run the same search.
        if (!shouldDisplaySearch()) {
            searchItem.isVisible = false
        } else {
            (searchItem.actionView as? SearchView)?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean = search(query)

                override fun onQueryTextChange(newText: String): Boolean = search(newText)
            })
        }
        addFiltersMenu(menu.findItem(R.id.menu_filtering_trigger))
        Themer.applyMenu(menu, ContrastModeColor.Primary)
    }

    private fun search(text: String): Boolean {
        val holder = navView ?: return false
        // The text is posted to the holder's search handler instead of being filtered here, and
        // the listener reports it as handled.
        holder.searchHandler.sendMessage(Message.obtain(holder.searchHandler, 0, text))
        return true
    }

    /**
     * Header filters belong to the list layout, not the grid; with no doc this is false.
     */
    fun shouldShowHeaderFilters(): Boolean = navDoc?.useGridLayout() == false

    fun showHeaderFilters() {
        view?.findViewById<View>(R.id.header_filters_container)?.visibility = View.VISIBLE
    }

    fun hideHeaderFilters() {
        view?.findViewById<View>(R.id.header_filters_container)?.visibility = View.GONE
    }

    /**
     * One label per section; the first shows every row again.
     */
    fun addHeaderFilters(headers: List<String>) {
        val layout = view?.findViewById<LinearLayout>(R.id.header_filter_layout) ?: return
        // Old labels are removed first, so repeated calls do not stack them.
        layout.removeAllViews()
        headers.forEach { header ->
            layout.addView(TextView(layout.context).apply {
                text = header
                // The padding values are in pixels.
                setPadding(24, 12, 24, 12)
                setOnClickListener { navView?.onHeaderSelected(header) }
            })
        }
    }

    override fun getRecyclerView(): RecyclerView? = navView?.views?.recyclerView

    override fun onReloadTriggered() {
        // A reload request fetches the rows from the source again.
        loadRows()
    }
}
