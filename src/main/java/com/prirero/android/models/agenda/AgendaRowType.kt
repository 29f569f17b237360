package com.prirero.android.models.agenda

import android.view.LayoutInflater
import android.view.ViewGroup
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import com.tevapharm.tevameetings.R

/**
 * The kinds of agenda rows: the row "type" string, the layout that is also the view type, and the
 * view holder built for it. Unknown types are regular rows.
 */
enum class AgendaRowType(val type: String, val viewType: Int) {
    Regular("regular", R.layout.row_agenda_regular),
    Master("master", R.layout.row_agenda_master),
    Banner("banner", R.layout.row_agenda_banner);

    fun createViewHolder(parent: ViewGroup): AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (this) {
            Master -> AgendaDayRecyclerAdapter.MasterAgendaViewHolder(itemView)
            Banner -> AgendaDayRecyclerAdapter.BannerAgendaViewHolder(itemView)
            Regular -> AgendaDayRecyclerAdapter.RegularAgendaViewHolder(itemView)
        }
    }

    companion object {
        @JvmStatic
        fun fromTypeString(type: String?): AgendaRowType = values().firstOrNull { it.type == type } ?: Regular

        @JvmStatic
        fun fromViewType(viewType: Int): AgendaRowType = values().firstOrNull { it.viewType == viewType } ?: Regular
    }
}
