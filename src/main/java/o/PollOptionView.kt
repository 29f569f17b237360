/*
 * Draws one poll answer as an outlined card. A single-line question sits on the left, a result
 * percentage with an optional icon on the right, and a progress bar lies beneath them inside an
 * inner ConstraintLayout. setupAnswer must run first, because the click listener, setResult and
 * showCorrectAnswer all read the lateinit pollAnswer. A tap marks the card through
 * setIsUserAnswer, whose isSelected change thickens the stroke in the setSelected override, and
 * reports the answer id to listener. setResult then disables the card, shows the percentage and
 * fills the progress bar.
 */
package o

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.card.MaterialCardView
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.ui.virtualsessions.model.PollAnswer
import com.tevapharm.tevameetings.R

/**
 * Renders a Poll Option inside a Poll's options container.
 */
class PollOptionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    //region Configuration

    private lateinit var pollAnswer: PollAnswer

    //endregion

    //region interface Listener

    interface OnAnswerSelectedListener {
        fun onAnswerSelected(answerId: String)
    }

    //endregion

    //region Fields

    var listener: OnAnswerSelectedListener? = null

    /**
     * Read once; its contrast colors are applied only in init.
     */
    private val contrastModeHelper = ServiceLocator.contrastModeHelper()

    //endregion

    //region Properties

    private val questionView: TextView
    private val resultView: TextView
    private val progressBar: ProgressBar

    //endregion

    //region Constructor

    init {
        // Pixel sizes use the system display density, so any density set on the context is not
        // used here.
        val sixteenDp = (Resources.getSystem().displayMetrics.density * 16f).toInt()
        val fourDp = (Resources.getSystem().displayMetrics.density * 4f).toInt()
        this.setCardBackgroundColor(ContextCompat.getColorStateList(context, 2131100035))
        this.setStrokeColor(ContextCompat.getColorStateList(context, 2131100038))
        this.elevation = 0f
        this.radius = fourDp.toFloat()
        this.setStrokeWidth((Resources.getSystem().displayMetrics.density * 1f).toInt())


        // The inner layout holds the three children so they can be placed with constraints inside
        // the card.
        val container = ConstraintLayout(context, attrs, defStyleAttr).apply {
            id = ViewCompat.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        this.addView(container)

        questionView = TextView(context, attrs, defStyleAttr).apply {
            id = ViewCompat.generateViewId()
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            setSingleLine()
            maxLines = 1
            setPadding(sixteenDp, paddingTop, sixteenDp, paddingBottom)
        }

        // Starts GONE, so the question takes the full width until setResult shows the result.
        resultView = TextView(context, attrs, defStyleAttr).apply {
            id = ViewCompat.generateViewId()
            gravity = Gravity.CENTER
            setPadding(paddingLeft, paddingTop, sixteenDp, paddingBottom)
            visibility = View.GONE
        }

        // Inflated without attaching, so it can be added to container rather than to the card
        // itself.
        progressBar = (LayoutInflater.from(context).inflate(2131624417, this, false) as ProgressBar)
            .apply {
                id = ViewCompat.generateViewId()
                progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, 2131099689))

            }

        // Width 0 stretches the question between the parent start and the result view's start.
        // While the result view is GONE, ConstraintLayout collapses it, so the question reaches
        // the end.
        val layoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            startToStart = ConstraintSet.PARENT_ID
            topToTop = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
            endToStart = resultView.id
        }
        val params2 = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            endToEnd = ConstraintSet.PARENT_ID
            topToTop = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
        }
        questionView.layoutParams = layoutParams
        resultView.layoutParams = params2

        // Sample content for the layout editor preview only.
        if (isInEditMode) {
            questionView.text = "This is a very very very very very very very very very very very very long question"
            resultView.compoundDrawablePadding = sixteenDp
            resultView.text = "50%"
            resultView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_polling_correct, 0, 0, 0)
            setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(context, 2131099800)))
            progressBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, 2131099801))
            progressBar.progress = 50
        }
        // The progress bar is added first, so the text views draw over it.
        container.addView(progressBar)
        container.addView(questionView)
        container.addView(resultView)

        // Clicking before setupAnswer throws, because pollAnswer is lateinit. The card is
        // recolored before the listener is told.
        this.setOnClickListener {
            setIsUserAnswer()
            listener?.onAnswerSelected(pollAnswer.id)
        }

        // Contrast mode replaces the card background and text colors. setIsUserAnswer and
        // setResult later overwrite the background set here.
        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            this.setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background1))
            questionView.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
            resultView.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
        }
    }

    //endregion

    //region Publics

    /**
     * Setup the Poll Option view with the Poll Answer
     *
     * @param pollAnswer Poll Answer to create this UI
     */
    fun setupAnswer(pollAnswer: PollAnswer) {
        this.pollAnswer = pollAnswer
        questionView.text = pollAnswer.text
        showCorrectAnswer()
    }

    /**
     * Show the result bellow this Poll Option view
     *
     * @param resultPercent Percentage result to be display
     */
    fun setResult(resultPercent: Double) {
        // A disabled card no longer runs the click listener, so the choice cannot change once
        // results are shown.
        this.isEnabled = false
        questionView.gravity = Gravity.CENTER_VERTICAL or Gravity.START
        resultView.visibility = View.VISIBLE
        // Trace: 50.0 formats as "50.00", the trailing zeros strip to "50.", the dot goes and the
        // text is "50%". 12.5 gives "12.5%" and 33.333 stays "33.33%". Zeros before the dot
        // survive because the first regex stops at the dot, so 100.0 gives "100". Trimming only
        // runs when the formatted text holds a dot, which depends on the default locale's decimal
        // separator.
        var textResult: String = String.format("%.2f", resultPercent)
        if (textResult.isNotEmpty() && textResult.indexOf(".") >= 0) {
            // Remove trailing zeros
            textResult = textResult.replace(Regex("0*$"), "")
            // Remove trailing dot
            textResult = textResult.replace(Regex("\\.$"), "")
        }
        resultView.text = "$textResult%"
        // toInt truncates, so 66.67 fills the bar to 66.
        progressBar.progress = resultPercent.toInt()
        // Replaces any selection or contrast-mode background with a transparent one.
        this.setBackgroundColor(Color.TRANSPARENT)
        // Runs again so a correct answer gets its highlight and icon now that resultView is
        // visible.
        showCorrectAnswer()
    }

    /**
     * Sets whether this is an answer chose by the User. Colors will be applied to attest that.
     */
    fun setIsUserAnswer() {
        this.setBackgroundColor(ContextCompat.getColor(context, 2131099689))
        this.setStrokeColor(ContextCompat.getColor(context, 2131099690))
        // Goes through the setSelected override, which raises the stroke to 3dp.
        this.isSelected = true
    }

    /**
     * Change the edge width for selected state.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The stroke is 3dp when selected and 1dp otherwise, and 1dp matches the width set in
        // init.
        this.setStrokeWidth(if (selected) (Resources.getSystem().displayMetrics.density * 3f).toInt()
                                    else (Resources.getSystem().displayMetrics.density * 1f).toInt())
    }

    //endregion

    //region Privates

    private fun showCorrectAnswer() {
        // Only adds the correct-answer look; nothing here removes it. It also runs from
        // setupAnswer, so the icon is set before any result, though resultView stays GONE until
        // setResult.
        if (pollAnswer.isCorrect) {
            questionView.gravity = Gravity.CENTER_VERTICAL or Gravity.START
            resultView.compoundDrawablePadding = (Resources.getSystem().displayMetrics.density * 16f).toInt()
            resultView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_polling_correct, 0, 0, 0)
            // When results arrive after a tap, this replaces the stroke color set by
            // setIsUserAnswer.
            setStrokeColor(ContextCompat.getColor(context, 2131099800))
            progressBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, 2131099801))
        }
    }

    //endregion
}
