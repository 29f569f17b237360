/*
 * Shows one RecyclerView row per Question. ListAdapter uses QuestionDiffCallback to work out row
 * changes when a new list is submitted. onCreateViewHolder inflates row_qna, and the holder binds
 * it once. onBindViewHolder then fills in the avatar, name, text and time, and applies contrast
 * colors.
 */
package o

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.tevapharm.tevameetings.R
import com.prirero.android.databinding.RowQnaBinding
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.ui.virtualsessions.model.Question
import common.AvatarDrawables
import java.text.DateFormat
import java.util.Date

class QnaAdapter : ListAdapter<Question, QnaAdapter.QnaViewHolder>(QuestionDiffCallback()) {

    /**
     * Uses the default locale's date-time style and is created once for each adapter.
     */
    private val dateFormat = DateFormat.getDateTimeInstance()
    private val contrastHelper = ServiceLocator.contrastModeHelper()

    /**
     * Derives the row id from the hash of the question id, so equal ids give equal item ids.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).id.hashCode().toLong()
    }

    override fun onBindViewHolder(holder: QnaViewHolder, position: Int) {
        val question = getItem(position)
        val binding = holder.binding
        binding.participantImage.background = AvatarDrawables.create(question)
        // A null participant is shown under the translated "qna.input.anonymous" label.
        binding.participantName.text = question.participant
            ?: ServiceLocator.translator().translate("qna.input.anonymous")
        binding.questionText.text = question.question
        // sent is given in seconds
        binding.questionTime.text = dateFormat.format(Date(question.sent * 1000L))
        // Colors are set only for non-Default appearances; in Default mode the row keeps its
        // layout colors.
        if (contrastHelper.appearance != ContrastModeHelper.Appearance.Default) {
            holder.itemView.setBackgroundColor(contrastHelper.getColor(ContrastModeColor.Background2))
            binding.participantName.setTextColor(contrastHelper.getColor(ContrastModeColor.Foreground1))
            binding.questionText.setTextColor(contrastHelper.getColor(ContrastModeColor.Foreground1))
            binding.questionTime.setTextColor(contrastHelper.getColor(ContrastModeColor.Foreground2))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QnaViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_qna, parent, false)
        return QnaViewHolder(view)
    }

    inner class QnaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding: RowQnaBinding = RowQnaBinding.bind(itemView)
    }
}
