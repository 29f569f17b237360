package com.prirero.android.adapters.recyclerviews

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.ui.inflaters.rowinfo.RowInfo

/**
 * A list of the rows a nav doc renders, in order, each shown by a subclass's view holder and
 * themed with the doc's row directives.
 */
abstract class RecyclerModelAdapter<I : RowInfo, VH : RecyclerModelAdapter.ViewHolder>(
    val navDoc: RenderableNavDoc
) : RecyclerView.Adapter<VH>() {

    protected val list = mutableListOf<I>()

    /**
     * The theme of the doc's row type, with the doc's overrides.
     */
    protected val rowDirectives: JsonNode by lazy {
        val theme = ThemeHelper.getInstance().theme
        theme.getRow(navDoc.rowRenderType, theme.getNav(navDoc), navDoc.rowThemeOverride)
    }

    val lastPosition: Int get() = list.size - 1

    val isEmpty: Boolean get() = list.isEmpty()

    override fun getItemCount(): Int = list.size

    fun getItem(position: Int): I = list[position]

    fun setItems(items: List<I>) {
        list.clear()
        list.addAll(items)
        notifyDataSetChanged()
    }

    fun addItem(index: Int, item: I) {
        list.add(index, item)
        notifyItemInserted(index)
    }

    fun replaceItem(item: I, index: Int) {
        list[index] = item
        notifyItemChanged(index)
    }

    /**
     * Themes the row's background from the row directives.
     */
    open fun themeView(holder: VH, data: I) {
        Themer.applyView(holder.itemView, rowDirectives, ContrastModeColor.Background3)
    }

    open class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        const val IMG = "img"
    }
}
