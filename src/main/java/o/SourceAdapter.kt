/*
 * Shows Component items in a RecyclerView, each row displaying its projectName, and forwards row
 * taps to an optional OnSourceClick listener. onCreateViewHolder creates the same row holder for
 * every view type, onBindViewHolder fills the title and wires the click, and onItemClick maps the
 * position back to its item.
 */
package o

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tevapharm.tevameetings.R

class SourceAdapter(private val items: List<Component>, private val listener: OnSourceClick?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnSourceClick {
        fun onSourceClick(source: Component)
    }

    inner class SourceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // The cast holds because onCreateViewHolder only ever returns SourceViewHolder.
        val viewHolder = (holder as SourceViewHolder)
        viewHolder.title.setText(items[i].projectName)
        viewHolder.itemView.setOnClickListener { onItemClick(i) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(2131624366, parent, false)
        return SourceViewHolder(v)
    }


    override fun getItemCount(): Int {
        return items.size
    }

    fun onItemClick(which: Int) {
        // With a null listener, taps do nothing.
        listener?.onSourceClick(items[which])
    }
}
