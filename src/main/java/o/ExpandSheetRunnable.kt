package o

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A runnable to check the notification sheet's state before setting it.
 *
 * @param presenter InAppNotificationPresenter: the presenter whose sheet to check and set.
 */
class ExpandSheetRunnable(private val presenter: InAppNotificationPresenter): Runnable {
	override fun run() {
		presenter.apply {
			// The state is set only when it is not already expanded.
			if (presenter.bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED)
				presenter.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
		}
	}
}
