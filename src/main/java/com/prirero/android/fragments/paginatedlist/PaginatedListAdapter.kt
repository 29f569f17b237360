/*
 * Adapts paged BaseRowInfo items to views made by the doc's row inflater, which both creates and
 * binds each holder. RowDiff lets PagingDataAdapter match rows between page loads.
 */
package com.prirero.android.fragments.paginatedlist

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import o.RowInflater

/**
 * The rows of a paginated list, drawn by the nav doc's row inflater; a tap hands the row to
 * onItemClick.
 */
class PaginatedListAdapter(private val navDoc: DecoratedNavDoc) :
    PagingDataAdapter<BaseRowInfo, RowInflater.RowHolder>(RowDiff) {

    var onItemClick: ((BaseRowInfo?) -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    private val inflater get() = (navDoc.inflater as RowInflater<RowInflater.RowHolder, BaseRowInfo>).apply {
        node = ThemeHelper.getInstance().theme.getNav(navDoc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowInflater.RowHolder =
        inflater.let { it.createHolder(it.createView(parent)) }

    override fun onBindViewHolder(holder: RowInflater.RowHolder, position: Int) {
        // Null items, such as unloaded placeholders, are left unbound.
        val rowInfo = getItem(position) ?: return
        inflater.bindData(holder, rowInfo)
        inflater.applyTheme(holder, rowInfo)
        holder.itemView.setOnClickListener { onItemClick?.invoke(rowInfo) }
    }

    private object RowDiff : DiffUtil.ItemCallback<BaseRowInfo>() {
        /**
         * Rows are matched by their "_id" render value, so two rows that both lack one count as
         * the same item.
         */
        override fun areItemsTheSame(oldItem: BaseRowInfo, newItem: BaseRowInfo) = oldItem.renderValues?.get("_id") == newItem.renderValues?.get("_id")
        /**
         * Contents are compared through toString.
         */
        override fun areContentsTheSame(oldItem: BaseRowInfo, newItem: BaseRowInfo) = oldItem.toString() == newItem.toString()
    }
}
