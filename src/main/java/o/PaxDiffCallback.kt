/*
 * Diffs participant pairs by both id and name in each check, so a renamed participant is treated
 * as one row removed and another inserted, never as a changed row.
 */
package o

import androidx.recyclerview.widget.DiffUtil

class PaxDiffCallback : DiffUtil.ItemCallback<Pair<String, String>>() {
    // Id and Full Name
    override fun areItemsTheSame(
        oldItem: Pair<String, String>,
        newItem: Pair<String, String>
    ): Boolean {
        return oldItem.first == newItem.first &&
                oldItem.second == newItem.second
    }

    override fun areContentsTheSame(
        oldItem: Pair<String, String>,
        newItem: Pair<String, String>
    ): Boolean {
        return oldItem.first == newItem.first &&
                oldItem.second == newItem.second
    }
}
