package common

/**
 * Shows and hides a floating panel with its animators; it stood inside ActivationApi, which does
 * not use it.
 */
class Controller(private val panel: FloatingPanel) : PanelVisibility.Listener {
    override fun onShow() {
        // Cancelled first so a running hide cannot finish after the show has begun.
        panel.hideAnimator.cancel()
        // 4 is INVISIBLE and 0 is VISIBLE. The show animation restarts only from the invisible
        // state; a GONE view stays gone.
        if (panel.contentView.visibility == 4) {
            panel.contentView.visibility = 0
            panel.prepareAnimators()
            panel.showAnimator.start()

        }
    }

    override fun onHide() {
        panel.prepareAnimators()
        panel.hideAnimator.start()
    }
}

