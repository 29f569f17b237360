package o

/**
 * A runnable to check the notification sheet's state before setting it.
 *
 * @param generator InAppNotificationPresenter: the presenter whose sheet to check and set.
 */
class GeneratorRunnable(private val generator: InAppNotificationPresenter): Runnable {
	override fun run() {
		generator.apply {
			// The state is set only when it is not already 3 (expanded).
			if (generator.bottomSheetBehavior.state != 3)
				generator.bottomSheetBehavior.setState(3)
		}
	}
}
