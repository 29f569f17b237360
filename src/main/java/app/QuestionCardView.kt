/*
 * Shows a highlighted question card that expands and collapses with an animation. setQuestion
 * fills the avatar, name and text and always opens the card expanded, while taps on the card or
 * its expand control toggle it. The expand control's selected flag holds the toggle state: it is
 * true while the card is collapsed, so the next tap expands it.
 */
package app

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.prirero.android.databinding.ViewHighlightedQuestionCardBinding
import com.prirero.android.ui.virtualsessions.model.Question
import com.tevapharm.tevameetings.R
import common.AvatarDrawables
import o.ServiceLocator

class QuestionCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The layout is inflated with no parent, so the init block adds it with explicit LayoutParams
     * and a horizontally centred gravity. This lets the collapsed, wrap-content card sit in the
     * middle of the frame.
     */
    val binding = ViewHighlightedQuestionCardBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.view_highlighted_question_card, null, false)
    )


    init {
        binding.answeringNowText.text = ServiceLocator.translator().translate("qna.answering_now")
        addView(
            binding.root,
            FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                .also {
                    it.gravity = Gravity.CENTER_HORIZONTAL
                }
        )

        // Passing null makes setExpanded read the current state from the expand control instead of
        // forcing one, so both listeners act as a toggle.
        binding.root.setOnClickListener { setExpanded(null) }
        binding.expand.setOnClickListener { setExpanded(null) }
    }

    /**
     * A null argument means "use expand.isSelected". For example, after setQuestion the flag is
     * false, so a tap collapses the card and sets the flag to true, and the next tap expands it
     * again.
     */
    private fun setExpanded(expanded: Boolean?) {
        val isExpanded = expanded ?: binding.expand.isSelected
        val transform = AutoTransition().also {
            it.addTarget(binding.participantImage)
                .addTarget(binding.participantName)
                .addTarget(binding.questionText)
                .addTarget(binding.answeringNowText)
                .addTarget(binding.expand)
                .setOrdering(TransitionSet.ORDERING_TOGETHER)
        }
        val container = ChangeBounds().also { it.addTarget(this) }
        val item = ChangeBounds().also { it.addTarget(binding.root) }
        val transitionSet = TransitionSet().also {
            it.addTransition(item)
                .addTransition(container)
                .addTransition(transform)
                .setOrdering(TransitionSet.ORDERING_TOGETHER)
        }
        // This must run before the views change so the transition can record their starting bounds
        // and visibility. Every property change below is then animated together.
        TransitionManager.beginDelayedTransition(this, transitionSet)
        // Collapsed, the card shrinks to its content, which is only the "answering now" label and
        // the expand control.
        binding.root.layoutParams.width = if (isExpanded) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        binding.participantImage.isVisible = isExpanded
        binding.participantName.isVisible = isExpanded
        binding.questionText.isVisible = isExpanded
        binding.answeringNowText.isVisible = !isExpanded
        binding.expand.isSelected = !isExpanded
    }

    fun setQuestion(question: Question) {
        binding.participantImage.background = AvatarDrawables.create(question)
        binding.participantName.text = question.participant
            ?: ServiceLocator.translator().translate("qna.input.anonymous")
        binding.questionText.text = question.question
        // A new question always starts expanded, whatever state the previous question left the
        // card in.
        setExpanded(true)
    }
}
