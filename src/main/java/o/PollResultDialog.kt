/*
 * Shows one poll in a bottom-anchored dialog that back and outside touches cannot close. The init
 * block builds a close button, a question text and a status text inside a ConstraintLayout. bind
 * adds one PollOptionView per answer, chained between the question and the status text. Rebinding
 * the same execution id keeps the views and only updates the answered state and any released
 * results. Picking an answer locks the options, shows loading text and launches answerPoll on the
 * view model. Results come back through later bind calls as percentages. onCloseClicked hides the
 * dialog, and resetAndDismiss detaches the listeners and the view model before dismissing.
 */
package o

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import common.VirtualSessionViewModel
import kotlinx.coroutines.launch
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.ui.virtualsessions.model.Poll
import com.prirero.android.ui.virtualsessions.model.PollAnswer
import com.tevapharm.tevameetings.R

class PollResultDialog(context: Context) : AppCompatDialog(context, 0), PollOptionView.OnAnswerSelectedListener {
    /**
     * Keyed by answer id, so the user's answer and each vote count can find their view.
     */
    private val answerViews = mutableMapOf<String, PollOptionView>()
    /**
     * View ids in top-to-bottom order for the vertical chain: close button, question, each answer,
     * then status.
     */
    private val answerIds = arrayListOf<Int>()

    private val container: ConstraintLayout
    private val questionView: TextView
    private val statusView: TextView

    private var viewModel: VirtualSessionViewModel? = null
    var currentPoll: Poll? = null
    /**
     * 16dp converted to pixels with the system display density. It is used for padding, container
     * margins and the margins between answers.
     */
    private val padding = (Resources.getSystem().displayMetrics.density * 16f).toInt()
    private val closeButton: ImageButton
    var dismissedByUser: Boolean = false
    private val contrastHelper: ContrastModeHelper = ServiceLocator.contrastModeHelper()

    init {
        setCancelable(false)
        closeButton = ImageButton(context).apply {
            id = View.generateViewId()
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.close_black))

            val size = (Resources.getSystem().displayMetrics.density * 48f).toInt()
            layoutParams = ConstraintLayout.LayoutParams(size, size).apply {
                // 0 is ConstraintSet.PARENT_ID, which pins the button to the parent's top-end
                // corner.
                endToEnd = 0
                topToTop = 0
            }
            setOnClickListener(DismissClickListener(this@PollResultDialog))
        }
        questionView = TextView(context).apply {
            id = View.generateViewId()
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            layoutParams = ConstraintLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        }
        statusView = TextView(context).apply {
            id = View.generateViewId()
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            textSize = 12.toFloat()
            layoutParams = ConstraintLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
            // Stays gone until an answer is picked, then shows the loading text.
            visibility = View.GONE
        }
        container = ConstraintLayout(context).apply {
            id = View.generateViewId()
            setPadding(padding, padding, padding, padding)
            layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(padding, padding, padding, padding)
            }

            addView(closeButton)
            addView(questionView)
            addView(statusView)
        }

        // check if high contrast mode is on
        if (contrastHelper.appearance != ContrastModeHelper.Appearance.Default) {
            // In any non-default appearance, the container, both texts and the close icon are
            // recolored. Otherwise the black-on-default values set above stay.
            container.setBackgroundColor(contrastHelper.getColor(ContrastModeColor.Background2))
            questionView.setTextColor(contrastHelper.getColor(ContrastModeColor.Foreground1))
            statusView.setTextColor(contrastHelper.getColor(ContrastModeColor.Foreground1))
            closeButton.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.close))
        }
        setContentView(container)
    }

    /**
     * Meant to be called on every poll update. When pollExecution is null, it only stores the view
     * model.
     */
    fun bind(viewModel: VirtualSessionViewModel, poll: Poll) {
        this.viewModel = viewModel
        val execution = poll.pollExecution
        if (execution != null) {
            // If we don't have a current poll, or if the poll has changed, set it up
            if (currentPoll?.pollExecution?.id != execution.id) {
                // Hide status view
                statusView.visibility = View.GONE

                // Prepare answers
                for (i in container.childCount - 1 downTo 0) {
                    // Walks children from last to first, so each removal leaves the indices still
                    // to visit unchanged. Non-option views stay.
                    if (container.getChildAt(i) is PollOptionView) container.removeViewAt(i)
                }
                answerViews.clear()
                answerIds.clear()
                // The list is rebuilt in display order, and buildLayout chains the views in
                // exactly this order.
                answerIds.add(closeButton.id)
                answerIds.add(questionView.id)
                // Setup question
                questionView.text = execution.question
                // Create one child view per answer
                execution.answers.forEach { addAnswerView(it) }

                // Add status view
                answerIds.add(statusView.id)
                buildLayout()

                // Stored only after the views exist, so later binds for the same execution id skip
                // the rebuild.
                currentPoll = poll
            }
            // If there is a user answer, disable answer views and highlight user answer
            val userAnswer = poll.userAnswer
            if (userAnswer != null) {
                // Reapplied on every bind, so options stay locked once an answer is recorded. A
                // user answer id with no matching view is ignored.
                disableAnswers()
                answerViews[userAnswer]?.setIsUserAnswer()
            }
            // If poll results are released, show results
            if (execution.resultsReleased) {
                // Answers with null votes are dropped. For example, a=3, b=1, c=null gives {a:3,
                // b:1}, which shows a at 75% and b at 25% and leaves c untouched.
                showResults(execution.answers.filter { it.votes != null }.map { it.id to it.votes!! }.toMap())
            }
        }
    }

    /**
     * Each option gets a fresh id and a 48dp height, and reports taps back through
     * onAnswerSelected.
     */
    private fun addAnswerView(answer: PollAnswer) {
        val view = PollOptionView(context).apply {
            id = View.generateViewId()
            val height = (Resources.getSystem().displayMetrics.density * 48f).toInt()
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            setupAnswer(answer)
            listener = this@PollResultDialog
    }
        answerIds.add(view.id)
        answerViews[answer.id] = view
        container.addView(view)
    }

    /**
     * Clones the current constraints and packs every id in answerIds into one vertical chain
     * between parent top and bottom. Only answer views get the extra top margin.
     */
    private fun buildLayout() {
        ConstraintSet().apply {
            clone(container)
            createVerticalChain(ConstraintSet.PARENT_ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                answerIds.toIntArray(), null, ConstraintSet.CHAIN_PACKED)
            answerViews.values.map { it.id }.forEach {
                setMargin(it, ConstraintSet.TOP, padding)
            }
            applyTo(container)
        }
    }

    /**
     * Each percent is count / total × 100, so 2 of 8 votes gives 25.0. With a zero total, every
     * answer gets 0.0 instead of NaN.
     */
    private fun showResults(results: Map<String, Int>) {
        // Clears the loading text shown after an answer was picked.
        statusView.visibility = View.GONE
        val totalVotes = results.values.sum()
        results.keys.forEach { key ->
            val percent = if (totalVotes > 0) {
                (results[key] ?: 0) / totalVotes.toDouble() * 100
            } else {
                0.0
            }
            answerViews[key]?.setResult(percent)
        }
    }

    override fun onAnswerSelected(answerId: String) {
        // Options are locked before the request starts. Without a bound view model nothing is
        // sent, but the loading text still appears.
        disableAnswers()
        statusView.text = ServiceLocator.translator().translate("live-stream.polling.loading")
        statusView.visibility = View.VISIBLE
        val viewModel = viewModel
        if (viewModel != null) {
            // Launched in the view model's scope, so the request runs independently of this
            // dialog's visibility.
            viewModel.viewModelScope.launch { viewModel.answerPoll(answerId) }
        }
    }

    private fun disableAnswers() {
        answerViews.forEach { (_, view) ->
            view.setOnClickListener(null)
            view.isClickable = false
            view.isEnabled = false
        }
    }

    override fun show() {
        // isShowing is also false after hide(). Bottom gravity, full width and wrap-content height
        // are set again whenever the dialog is shown from a non-visible state.
        if (!isShowing) {
            window?.apply {
                setBackgroundDrawableResource(R.drawable.background_polling_dialog)
                setGravity(Gravity.BOTTOM)
                setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            }
        }
        super.show()
    }

    fun resetAndDismiss() {
        // Listeners and the view model are released first, so leftover option views can no longer
        // call back into this dialog.
        answerViews.forEach { (_, view) ->
            view.listener = null
            view.setOnClickListener(null)
        }
        answerViews.clear()
        closeButton.setOnClickListener(null)
        viewModel = null
        super.dismiss()
    }

    companion object {
        @JvmStatic
        fun onCloseClicked(dialog: PollResultDialog) {
            // Uses hide() rather than dismiss(), so the views and bound state survive for a later
            // show. The flag marks the close as user-initiated.
            dialog.dismissedByUser = true
            dialog.hide()
        }
    }
}
