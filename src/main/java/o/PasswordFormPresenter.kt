/*
 * Checks a lock password against its confirmation and the active event's minimum length, marks
 * each failing field on the view, and saves the password only when every check passed.
 */
package o

import com.prirero.android.lock.data.LockFieldType

/**
 * Validates the event lock password form and reports the result to the screen.
 */
class PasswordFormPresenter(
    private val view: BitmapProvider.LockView
) : BitmapProvider.ResultListener {

    private val strings = ServiceLocator.translator()
    private val validator = EventLockManager

    override fun submit(password: String, confirm: String) {
        val event = ServiceLocator.eventRepository().activeEvent
        val minLength = event.eventLockProperties!!.minLength
        view.clearErrors()
        // Each failed check overwrites message, so after all three checks it holds the last error
        // and also serves as the pass flag.
        var message = ""
        if (password.isEmpty()) {
            message = strings.translate("event_lock.error.password_empty")
            view.showError(LockFieldType.PASSWORD, message)
        }
        if (password != confirm) {
            message = strings.translate("event_lock.error.password_different")
            view.showError(LockFieldType.CONFIRM_PASSWORD, message)
        }
        // With a minimum of 6, an empty password also fails here, so the password field gets two
        // errors.
        if (password.length < minLength) {
            message = strings.translate("event_lock.error.password_length", minLength)
            view.showError(LockFieldType.PASSWORD, message)
        }
        if (message.isEmpty()) {
            val result = validator.saveLockData(UnlockRequest(password))
            if (result) {
                EventLockManager.onUnlocked()
                message = strings.translate("event_lock.message.code_saved")
                view.showToastMessage(message)
                view.hideView()
            }
        }
    }
}
