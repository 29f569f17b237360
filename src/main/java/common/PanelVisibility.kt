package common

/**
 * Tells a listener when a panel is shown or hidden.
 */
interface PanelVisibility {
    interface Listener {
        fun onShow()
        fun onHide()
    }
}
