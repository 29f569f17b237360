package common

import android.view.View

/**
 * Shows and hides a floating panel with its animators.
 */
class Controller(private val panel: FloatingPanel) : PanelVisibility.Listener {
    override fun onShow() {
        // Cancelled first so a running hide cannot finish after the show has begun.
        panel.hideAnimator.cancel()
        // The show animation restarts only from the invisible state; a GONE view stays gone.
        if (panel.contentView.visibility == View.INVISIBLE) {
            panel.contentView.visibility = View.VISIBLE
            panel.prepareAnimators()
            panel.showAnimator.start()

        }
    }

    override fun onHide() {
        panel.prepareAnimators()
        panel.hideAnimator.start()
    }
}

