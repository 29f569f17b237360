/*
 * Generic RecyclerView adapter whose row views are created, bound and themed by the navDoc's
 * RowInflater. It uses nav directives taken from the current theme and caches them. Rows are read
 * through getVisibleList, which subclasses can override to show a subset of list. addAll and clear
 * only change the list, so callers must notify the adapter themselves.
 */
package com.prirero.android.adapters.recyclerviews

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import o.RowInflater

open class ListRecyclerAdapter<N : RenderableNavDoc, VH : RowInflater.RowHolder, LI : BaseRowInfo>(val navDoc: N) : RecyclerView.Adapter<VH>() {
    /**
     * Holds every row, and getVisibleList returns it unchanged unless overridden.
     */
    protected val list = mutableListOf<LI>()
    private var navThemeDirective: JsonNode? = null
    private var itemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // The inflater's node is set before views are created, and the holder it returns is cast
        // to VH without a check.
        navDoc.inflater.apply {
            node = getNavThemeDirectives()
        }.let { inflater ->
            return@onCreateViewHolder inflater.createHolder(inflater.createView(parent)) as VH
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Position indexes getVisibleList, which also drives getItemCount, so both agree on the
        // row set.
        val rowInfo: BaseRowInfo = getVisibleList()[position]
        (navDoc.inflater as RowInflater<VH, BaseRowInfo>).apply {
            node = getNavThemeDirectives()
        }.also { inflater ->
            inflater.bindData(holder, rowInfo)
            inflater.applyTheme(holder, rowInfo)

            // A listener is attached only if one was set when the row was bound, and rows bound
            // earlier keep their previous state until they are rebound.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener {
                    itemClickListener?.onItemClick(rowInfo)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return getVisibleList().size
    }

    // Resolved once per adapter and cached
    protected fun getNavThemeDirectives(): JsonNode? {
        // A null result from getNav is not cached, so the lookup runs again on the next call.
        if (navThemeDirective == null) {
            val theme = ThemeHelper.getInstance().theme
            navThemeDirective = theme.getNav(navDoc)
        }
        return navThemeDirective
    }

    fun isEmpty(): Boolean {
        return list.isEmpty()
    }

    fun clear() {
        list.clear()
    }

    /**
     * Appends rows without notifying the RecyclerView.
     */
    fun addAll(rowInfos: List<LI>) {
        list.addAll(rowInfos)
    }

    fun setOnItemClickListener(clickListener: OnItemClickListener?) {
        itemClickListener = clickListener
    }

    open fun getVisibleList(): List<LI> {
        return list
    }

    /**
     * Returns the same list as getVisibleList unless a subclass overrides one of them.
     */
    open fun getInitialValues(): List<LI> {
        return list
    }

    interface OnItemClickListener {
        fun onItemClick(rowInfo: BaseRowInfo)
    }
}
