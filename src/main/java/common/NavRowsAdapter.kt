/*
 * Shows BaseRowInfo rows in a RecyclerView, delegating view creation and binding to the
 * DecoratedNavDoc's inflater. Before creating or binding, the inflater gets the nav JSON, which is
 * looked up from the current theme and cached. An optional click listener receives the item of a
 * tapped row.
 */
package common

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import o.RowInflater

class NavRowsAdapter(private val navDoc: DecoratedNavDoc)
    : ListAdapter<BaseRowInfo, RecyclerView.ViewHolder>(NavRowsAdapter.DiffCallback) {

    @JvmField
    var clickListener: ClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as RowInflater.RowHolder
        val item = getItem(position)

        (navDoc.inflater as RowInflater<RowInflater.RowHolder, BaseRowInfo>?)?.run {
            this.node = this@NavRowsAdapter.getNavJson()
            bindData(viewHolder, item)
            applyTheme(viewHolder, item)
        }

        clickListener?.let { l ->
            viewHolder.itemView.setOnClickListener { l.onClick(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return navDoc.inflater.run {
            this.node = this@NavRowsAdapter.getNavJson()
            this.createHolder(createView(parent)) as RowInflater.RowHolder
        }
    }

    private var nav: JsonNode? = null

    /**
     * A null theme result is not cached, so the lookup repeats until it returns a value.
     */
    private fun getNavJson(): JsonNode? {
        if (nav == null) {
            nav = ThemeHelper.getInstance().theme.getNav(navDoc)
        }
        return nav
    }

    object DiffCallback : DiffUtil.ItemCallback<BaseRowInfo>() {
        /**
         * Both checks return false, so each list update treats every row as new and rebinds it.
         */
        override fun areItemsTheSame(oldItem: BaseRowInfo, newItem: BaseRowInfo) = false
        override fun areContentsTheSame(oldItem: BaseRowInfo, newItem: BaseRowInfo) = false
    }

    interface ClickListener {
        fun onClick(item: BaseRowInfo)
    }
}
