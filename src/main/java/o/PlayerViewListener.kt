package o

/**
 * Hears what the viewer does with the controls of a PlayerViewWrapper.
 */
interface PlayerViewListener {

    fun onControlsVisibilityChanged(visible: Boolean)

    fun onFullscreenClicked()
}
