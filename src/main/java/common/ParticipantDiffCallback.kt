/*
 * Lets a list diff match participants by pid and rebind one only when equals reports changed
 * content.
 */
package common

import androidx.recyclerview.widget.DiffUtil
import com.prirero.android.ui.virtualsessions.model.Participant

class ParticipantDiffCallback : DiffUtil.ItemCallback<Participant>() {
    override fun areItemsTheSame(oldItem: Participant, newItem: Participant): Boolean = oldItem.pid == newItem.pid
    override fun areContentsTheSame(oldItem: Participant, newItem: Participant): Boolean = oldItem == newItem
}
