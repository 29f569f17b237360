/*
 * Renders participants in recycler rows, each with an avatar, a name and an optional subtitle, and
 * passes row taps to the view model's selection. ParticipantDiffCallback drives the list diffing.
 * Each bind reads the contrast helper, and when a non-default appearance is active it recolours
 * the text and the row background.
 */
package o

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.tevapharm.tevameetings.R
import com.prirero.android.databinding.RowParticipantBinding
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.ui.virtualsessions.model.Participant
import common.AvatarDrawables
import common.ParticipantDiffCallback
import common.VirtualSessionViewModel

class ParticipantsAdapter(
  private val viewModel: VirtualSessionViewModel,
  private val contrastModeHelper: ContrastModeHelper = ServiceLocator.contrastModeHelper()
) :
  ListAdapter<Participant, RecyclerView.ViewHolder>(ParticipantDiffCallback()) {

  inner class ParticipantViewHolder(val binding: RowParticipantBinding) :
    RecyclerView.ViewHolder(binding.root)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_participant, parent, false)
    val binding = RowParticipantBinding.bind(itemView)
    return ParticipantViewHolder(binding)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val viewHolder = holder as ParticipantViewHolder
    val item = getItem(position)
    // The avatar text uses the participant's initials when a name exists and otherwise uses
    // initials derived from the pid hash. The avatar colour is also derived from the pid hash.
    viewHolder.binding.participantImage.background =
      AvatarDrawables.createTextDrawable(
        item.participant?.let { AvatarDrawables.initials(it) } ?: AvatarDrawables.initialsFromId(item.pid.hashCode()),
        AvatarDrawables.colorFromId(item.pid.hashCode())
      )
    // A null name falls back to the translated anonymous label.
    viewHolder.binding.participantName.text = item.participant ?: ServiceLocator.translator().translate("qna.input.anonymous")
    viewHolder.binding.subtitle.text = item.subtitle
    // The subtitle is hidden for both null and empty values, so a blank subtitle takes up no space
    // in the row.
    viewHolder.binding.subtitle.isVisible = !item.subtitle.isNullOrEmpty()
    viewHolder.binding.root.setOnClickListener { onParticipantClicked(item) }

    // Only non-default appearances override the colours set by the layout.
    if(contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
      viewHolder.binding.participantName.setTextColor(
        contrastModeHelper.getColor(ContrastModeColor.Foreground1)
      )
      viewHolder.binding.subtitle.setTextColor(
        contrastModeHelper.getColor(ContrastModeColor.Foreground2)
      )
      viewHolder.binding.root.setBackgroundColor(
        contrastModeHelper.getColor(ContrastModeColor.Background2)
      )
    }
  }

  /**
   * The id is the pid's hash code widened to Long, so equal pids give equal ids.
   */
  override fun getItemId(position: Int): Long {
    return getItem(position).pid.hashCode().toLong()
  }

  private fun onParticipantClicked(participant : Participant) {
    viewModel.selectParticipant(participant)
  }
}
