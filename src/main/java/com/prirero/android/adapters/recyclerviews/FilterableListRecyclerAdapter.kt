package com.prirero.android.adapters.recyclerviews

import com.prirero.android.models.FiltersDocument
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.navdoc.SearchableAndFilterableNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import o.RowInflater

/**
 * The rows of a list screen that a search text and the chosen filters narrow down. A row matches
 * the search when its title or subtitle contains the text (any case), and a filter when one of its
 * values for that filter is among the chosen ones.
 */
open class FilterableListRecyclerAdapter(navDoc: RenderableNavDoc) :
    ListRecyclerAdapter<RenderableNavDoc, RowInflater.RowHolder, BaseRowInfo>(navDoc) {

    private var query: String? = null
    private var filtersDocument: FiltersDocument? = null
    protected var visible: List<BaseRowInfo> = list

    override fun getVisibleList(): List<BaseRowInfo> = visible

    fun search(query: String?) {
        this.query = query?.trim()?.takeIf { it.isNotEmpty() }
        update()
    }

    fun filter(filtersDocument: FiltersDocument?) {
        this.filtersDocument = filtersDocument
        update()
    }

    /**
     * Applies the search and the filters again, e.g. after rows were added.
     */
    open fun update() {
        visible = list.filter { matchesSearch(it) && matchesFilters(it) }
        notifyDataSetChanged()
    }

    private fun matchesSearch(row: BaseRowInfo): Boolean {
        val text = query ?: return true
        return row.title?.contains(text, ignoreCase = true) == true ||
            row.subtitle?.contains(text, ignoreCase = true) == true
    }

    private fun matchesFilters(row: BaseRowInfo): Boolean {
        val document = filtersDocument ?: return true
        val settings = (navDoc as? SearchableAndFilterableNavDoc)?.filterSettings?.filterNot { it.isReset } ?: return true
        for ((index, chosen) in document.selectedFilterChoices) {
            if (chosen.isNullOrEmpty() || index >= settings.size) continue
            val names = document.availableFilters.getOrNull(index)?.choicesName ?: continue
            val chosenNames = chosen.mapNotNull { names.getOrNull(it) }
            val rowValues = settings[index].getRenderedFilterChoiceValuesForRow(row.renderValues ?: emptyMap())
            if (rowValues.none { it in chosenNames }) return false
        }
        return true
    }
}
