/*
 * Binds each SelectableContent to a row inflated from block_selectable_item, setting its title,
 * its icon (loaded through ImageLoader when it has a URL) and a click handler. The list is fixed
 * at construction, so the item count and each position index straight into it. Contrast mode
 * recolours the title only when the helper has an appearance.
 */
package com.prirero.android.models.block.common.select.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.block.common.select.SelectBlockCreator
import com.prirero.android.models.block.common.select.data.SelectableContent
import com.tevapharm.tevameetings.R
import o.ImageLoader

/**
 * The items of a select block's list sheet; a tap hands the item to the listener.
 */
class SelectBlockAdapter(
    private val items: List<SelectableContent>,
    private val listener: SelectBlockCreator.SelectBlockItemListener,
    private val contrastModeHelper: ContrastModeHelper
) : RecyclerView.Adapter<SelectBlockAdapter.ItemViewHolder>() {

    /**
     * The two views are looked up once per holder and reused as rows are recycled.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.selectableBlockImageView)
        val title: TextView = view.findViewById(R.id.selectableBlockTextView)
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.block_selectable_item, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        if (contrastModeHelper.hasAppearance()) {
            holder.title.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
        }
        // An empty URL hides the icon; the other branch sets it visible again because a recycled
        // holder may have been hidden for an earlier item.
        if (item.iconUrl.isEmpty()) {
            holder.icon.visibility = View.GONE
        } else {
            holder.icon.visibility = View.VISIBLE
            ImageLoader.load(item.iconUrl, holder.icon)
        }
        // The listener receives the item captured for this bind, not the position.
        holder.itemView.setOnClickListener { listener.onSelectBlockItemSelected(item) }
    }
}
