package com.prirero.android.adapters.recyclerviews

import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import o.TemplateRenderer

/**
 * A list screen's rows in sections: by the first letter of the title ("indexed"), or by the row's
 * rendered "section" template ("grouped"). One section can be picked, showing only its rows.
 */
class GroupedListRecyclerAdapter(navDoc: DecoratedNavDoc) : FilterableListRecyclerAdapter(navDoc) {

    private var header: String? = null

    fun getSections(): Set<String> = list.mapTo(LinkedHashSet()) { sectionOf(it) }

    fun filterByHeader(header: String) {
        this.header = header
        update()
    }

    fun resetFilterByHeader() {
        header = null
        update()
    }

    override fun update() {
        super.update()
        val section = header ?: return
        visible = visible.filter { sectionOf(it) == section }
        notifyDataSetChanged()
    }

    private fun sectionOf(row: BaseRowInfo): String {
        val doc = navDoc as DecoratedNavDoc
        return if (doc.decorationType == NavFragment.DecorationType.IndexedDecoration) {
            row.title?.trim()?.firstOrNull()?.uppercaseChar()?.toString() ?: ""
        } else {
            TemplateRenderer.render(doc.getRenderInfo().mustacheTemplates["section"] as String?, row.renderValues)
        }
    }
}
