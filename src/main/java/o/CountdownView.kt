/*
 * Shows a live session's countdown and status in three stacked white text views and refreshes them
 * every 250 ms. setSession stores the session, drops any pending tick and calls updateCountdown.
 * updateCountdown picks one of four display states from the session's start time and finished
 * flag, then posts the same tick runnable again. The session field and tick are shared by both
 * paths, so ticking continues while a session is set and stops once updateCountdown runs with
 * none. daysUntil supplies the whole-day count that lets long waits show days instead of hours.
 */
package o

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.format.DateUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import org.joda.time.Days
import org.joda.time.LocalDateTime
import kotlin.math.abs

class CountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    // region Fields

    private var session: VirtualSession? = null
    /** The next update; queued by the view until it is attached, so a session set before then ticks too. */
    private val tick = Runnable { updateCountdown() }
    /**
     * These translated strings are read once, at construction, and are not read again while the
     * view lives.
     */
    private val statusMessage: String = ServiceLocator.translator().translate("live-stream.countdown.status_message")
    private val introMessage: String = ServiceLocator.translator().translate("live-stream.countdown.intro_message")
    private val endedMessage: String = ServiceLocator.translator().translate("live-stream.countdown.countdown_ended")
    private val replayMessage: String = ServiceLocator.translator().translate("live-stream.countdown.replay_pending_message")

    // endregion

    // region Properties

    private val introView: TextView
    private val countdownView: TextView
    private val statusView: TextView

    /** The countdown itself, kept in picture-in-picture. */
    val pipPrimaryView: TextView get() = countdownView

    /** The line above the countdown, kept in picture-in-picture. */
    val pipSecondaryView: TextView get() = statusView

    // endregion

    // region Constructor

    init {
        this.setBackgroundResource(2131099728)

        // Each child reuses this view's attrs and defStyleAttr and gets a fresh id, which the
        // ConstraintSet below needs to address it. The 8dp side margins come from the system
        // display density, not from the context's resources.
        introView = TextView(context, attrs, defStyleAttr).apply {
            id = ViewCompat.generateViewId()
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(ContextCompat.getColor(context, android.R.color.white))
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins((Resources.getSystem().displayMetrics.density * 8f).toInt(), topMargin,
                    (Resources.getSystem().displayMetrics.density * 8f).toInt(), bottomMargin)
            }
        }

        countdownView = TextView(context, attrs, defStyleAttr).apply {
            id = ViewCompat.generateViewId()
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
            // Bold is applied on top of whatever typeface the passed attrs produced.
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, android.R.color.white))
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins((Resources.getSystem().displayMetrics.density * 8f).toInt(), topMargin,
                    (Resources.getSystem().displayMetrics.density * 8f).toInt(), bottomMargin)
            }
        }
        statusView = TextView(context, attrs, defStyleAttr).apply {
            id = ViewCompat.generateViewId()
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, android.R.color.white))
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins((Resources.getSystem().displayMetrics.density * 8f).toInt(), topMargin,
                    (Resources.getSystem().displayMetrics.density * 8f).toInt(), bottomMargin)
            }
        }
        // The children must be added before the ConstraintSet clone below, or the clone would not
        // include them.
        this.addView(introView)
        this.addView(statusView)
        this.addView(countdownView)


        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        // A packed chain from parent top to parent bottom keeps the three views together and
        // centered vertically, ordered status, intro, countdown from the top. The null weights
        // leave each view at its own height.
        constraintSet.createVerticalChain(ConstraintSet.PARENT_ID, ConstraintSet.TOP,
            ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
            intArrayOf(statusView.id, introView.id, countdownView.id), null, ConstraintSet.CHAIN_PACKED)
        // The 8dp gaps below the status line and above the countdown set the intro apart from both
        // of its neighbors.
        constraintSet.setMargin(statusView.id, ConstraintSet.BOTTOM, (Resources.getSystem().displayMetrics.density * 8f).toInt())
        constraintSet.setMargin(countdownView.id, ConstraintSet.TOP, (Resources.getSystem().displayMetrics.density * 8f).toInt())
        constraintSet.applyTo(this)
    }

    // endregion

    // region Publics

    /**
     * Sets the Session to display in this view.
     */
    fun setSession(value: VirtualSession?) {
        this.session = value
        // Cleanup previous scheduled countdown calls, if any
        removeCallbacks(tick)
        // Redraws at once and starts a new 250 ms loop. With null nothing is shown or scheduled,
        // and the views keep whatever they last displayed.
        updateCountdown()
    }

    // endregion



    // region Internals

    /**
     * Checks Session properties, sets UI properties and schedule next call if necessary.
     */
    private fun updateCountdown() {
        // With no session the method returns without posting tick, which ends the loop.
        session?.let {
            // startTime is in seconds and is scaled to milliseconds. A missing start time becomes
            // 0, which lies in the past, so one of the later branches handles it.
            val startTimeMillis = (it.startTime?.toLong() ?: 0L) * 1000L
            val currentTime = System.currentTimeMillis()

            if (currentTime < startTimeMillis) {
                val timeDifference = startTimeMillis - currentTime

                // These are totals, not clock fields; hours only shows when days is 0. Example:
                // 3,725,000 ms left gives hours 1, minutes 62 and seconds 3725, which the % 60
                // below prints as 01:02:05.
                val hours = timeDifference / DateUtils.HOUR_IN_MILLIS
                val minutes = timeDifference / DateUtils.MINUTE_IN_MILLIS
                val seconds = timeDifference / DateUtils.SECOND_IN_MILLIS
                // Whole days until the start: at 23:00 with the start at 01:00 the next day, 2
                // hours remain, so this is 0 and the hours show.
                val days = daysUntil(startTimeMillis)

                // Use days instead of showing 24+ hours
                val t = ServiceLocator.translator()
                // Example: 3 whole days give "3 " plus the plural translation, and exactly 1 day
                // uses the singular key.
                val countdownText =
                    if (days == 1) "$days ${t.translate("live-stream.countdown.day")}"
                    else if (days > 1) "$days ${t.translate("live-stream.countdown.days")}"
                    else "%02d:%02d:%02d".format(hours, minutes % 60, seconds % 60)

                countdownView.text = countdownText
                countdownView.visibility = View.VISIBLE
                statusView.text = statusMessage
                statusView.visibility = View.VISIBLE
                introView.text = introMessage
                introView.visibility = View.VISIBLE
            } else if (currentTime > startTimeMillis && !it.isFinished) {
                countdownView.visibility = View.GONE
                statusView.visibility = View.GONE
                introView.text = endedMessage
                introView.visibility = View.VISIBLE
            } else if (it.isFinished) {
                countdownView.visibility = View.GONE
                statusView.visibility = View.GONE
                introView.text = replayMessage
                introView.visibility = View.VISIBLE
            } else {
                countdownView.visibility = View.GONE
                introView.visibility = View.GONE
                statusView.visibility = View.GONE
            }

            // Posted again after every state, including the finished one, so polling goes on until
            // setSession is called with null. The removeCallbacks in setSession keeps two loops
            // from running at once.
            postDelayed(tick, 250)
        }
    }

    /**
     * Count days between now and the specified [millis] timestamp in milliseconds.
     */
    private fun daysUntil(millis: Long): Int {
        // LocalDateTime uses the device's default time zone; only whole days count, so less than
        // 24 hours gives 0.
        val start = LocalDateTime(millis)
        // LocalDateTime() is now, in the default zone. daysBetween(start, end) is negative while
        // start lies ahead, and abs turns it into a count: a start 2 days 5 hours away gives -2,
        // returned as 2.
        val end = LocalDateTime()

        return abs(Days.daysBetween(start, end).days)
    }

    // endregion
}
