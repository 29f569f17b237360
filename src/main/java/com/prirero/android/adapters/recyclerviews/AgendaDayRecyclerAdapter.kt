/*
 * Shows paged agenda rows in a RecyclerView and picks a banner, master or regular layout from each
 * row's rowType. onCreateViewHolder inflates the layout id from getItemViewType directly and maps
 * it to the matching holder class. Each row fills its holder through bindToViewHolder. A tap goes
 * to a master row's own onClick, and for other rows it forwards the row's actions to
 * AppScriptBridge.
 */
package com.prirero.android.adapters.recyclerviews

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.tevapharm.tevameetings.R
import com.prirero.android.databinding.RowAgendaBannerBinding
import com.prirero.android.databinding.RowAgendaMasterBinding
import com.prirero.android.databinding.RowAgendaRegularBinding
import com.prirero.android.fragments.agenda.BaseAgendaRowInfoDiffUtil
import com.prirero.android.models.agenda.BaseAgendaRowInfo
import com.prirero.android.models.agenda.MasterAgendaRowInfo
import core.AppScriptBridge

/**
 * BaseAgendaRowInfoDiffUtil decides which paged items changed between submissions.
 */
class AgendaDayRecyclerAdapter : PagingDataAdapter<BaseAgendaRowInfo, AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder>(BaseAgendaRowInfoDiffUtil()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAgendaRowViewHolder {
        // Any layout id other than banner or master gets a regular holder; for example, rowType
        // "session" maps to row_agenda_regular and then to RegularAgendaViewHolder.
        return LayoutInflater.from(parent.context).inflate(viewType, parent, false).let {
            when (viewType) {
                R.layout.row_agenda_banner -> BannerAgendaViewHolder(it)
                R.layout.row_agenda_master -> MasterAgendaViewHolder(it)
                else -> RegularAgendaViewHolder(it)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseAgendaRowViewHolder, position: Int) {
        // The !! requires the item at this position to be loaded, because PagingDataAdapter
        // returns null for placeholders.
        val item = getItem(position)!!
        item.bindToViewHolder(holder, position)
        // A new listener is set on every bind, replacing the one left by the item this recycled
        // holder showed before.
        holder.itemView.setOnClickListener {
            // The cast assumes that every row whose rowType is "master" is a MasterAgendaRowInfo.
            // Other rows send a HashMap copy of each action, or nothing when actions is null.
            when (holder) {
                is MasterAgendaViewHolder -> (item as MasterAgendaRowInfo).onClick(holder.binding)
                else -> item.actions?.forEach { action -> AppScriptBridge.send(HashMap(action)) }
            }
        }
    }

    // The row's layout resource doubles as its view type
    override fun getItemViewType(position: Int): Int {
        // Any rowType other than "master" or "banner", including unknown ones, falls back to the
        // regular layout.
        return when (getItem(position)!!.rowType) {
            "master" -> R.layout.row_agenda_master
            "banner" -> R.layout.row_agenda_banner
            else -> R.layout.row_agenda_regular
        }
    }

    /**
     * A shared base lets one adapter hold three holder kinds, and each subclass binds its view
     * binding once, when it is constructed.
     */
    open class BaseAgendaRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class RegularAgendaViewHolder(itemView: View) : BaseAgendaRowViewHolder(itemView) {
        val binding = RowAgendaRegularBinding.bind(itemView)
    }

    class MasterAgendaViewHolder(itemView: View) : BaseAgendaRowViewHolder(itemView) {
        val binding = RowAgendaMasterBinding.bind(itemView)
    }

    class BannerAgendaViewHolder(itemView: View) : BaseAgendaRowViewHolder(itemView) {
        val binding = RowAgendaBannerBinding.bind(itemView)
    }

    /**
     * Contract for filling a holder with a row's data at a given position.
     */
    interface AgendaBinder {
        fun bindToViewHolder(holder: BaseAgendaRowViewHolder, position: Int)
    }
}
