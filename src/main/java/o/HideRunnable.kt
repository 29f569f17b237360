package o

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Takes the revealed in-app notification sheet out of its hidden (zero-height) state, so it slides
 * in.
 */
internal class HideRunnable(private val presenter: InAppNotificationPresenter) : Runnable {
    override fun run() {
        presenter.bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
