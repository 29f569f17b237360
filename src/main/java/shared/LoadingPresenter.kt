/*
 * Switches the loading dialog between an indeterminate bar and a determinate circle with a percent
 * label by toggling which looked-up views are visible. The setup calls pick the mode;
 * startAnimation and startProgressUpdates then start it.
 */
package shared

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.prirero.android.fragments.LoadingFragment
import com.prirero.android.models.navdoc.NavDoc
import com.tevapharm.tevameetings.R

/**
 * The views of the loading dialog: a spinning bar while the length of the work is unknown, else a
 * progress circle with its percentage.
 */
class LoadingPresenter(@JvmField val fragment: LoadingFragment, @JvmField val navDoc: NavDoc, view: ViewGroup) {

    @JvmField
    val views = Views(view)

    /**
     * Each id must exist in the given view: a missing one makes construction throw, since the
     * properties are non-null.
     */
    class Views(view: View) {
        @JvmField
        val title: TextView = view.findViewById(R.id.loading_title)

        @JvmField
        val progressText: TextView = view.findViewById(R.id.progress_text)

        @JvmField
        val progressCircle: ProgressBar = view.findViewById(R.id.definite_circle_bar)

        @JvmField
        val loadingBar: ProgressBar = view.findViewById(R.id.loading_progressBar)

        @JvmField
        val cancelButton: Button = view.findViewById(R.id.cancel_button)
    }

    fun setupIndeterminate() {
        views.progressCircle.visibility = View.GONE
        views.progressText.visibility = View.GONE
        views.loadingBar.visibility = View.VISIBLE
    }

    fun startAnimation() {
        views.loadingBar.isIndeterminate = true
    }

    fun setupDeterminate() {
        views.loadingBar.visibility = View.GONE
        views.progressCircle.visibility = View.VISIBLE
        views.progressText.visibility = View.VISIBLE
        views.progressCircle.isIndeterminate = false
        // With max 100 a progress value equals its percent.
        views.progressCircle.max = 100
    }

    fun startProgressUpdates() {
        setProgress(0)
    }

    /**
     * Shows the share of the work done, in percent.
     */
    fun setProgress(percent: Int) {
        // Nothing is clamped here; ProgressBar keeps progress within 0 to max, while the text
        // shows the number as given, so 120 shows "120%" on a full circle.
        views.progressCircle.progress = percent
        views.progressText.text = "$percent%"
    }
}
