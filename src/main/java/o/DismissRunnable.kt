package o

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Slides the in-app notification sheet away when its display time is over.
 */
internal class DismissRunnable(private val presenter: InAppNotificationPresenter) : Runnable {
    override fun run() {
        presenter.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
