/*
 * Checks an event-lock password change and reports the result through the view callbacks. The init
 * block sets up the view once, at construction: it shows an alert when AppLockManager reports the
 * app lock enabled, and it switches to digit input for PIN-type events. submit compares the old
 * password with the stored lock data and runs every field check, so all failures show together. It
 * saves an UnlockRequest only when no check failed.
 */
package o

import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockType
import common.AppLockManager

class LockPasswordPresenter(private val lockRepository: EventLockManager,
                            private val view: ActionCallbacks.ViewCallbacks) : ActionCallbacks.StringCallback {

    private val loadingDialog = AppLockManager.getInstance()
    private val strings = ServiceLocator.translator()


    /**
     * With the app lock on, the view only tells that the event lock is off; the view switches to
     * PIN input when the active event's lock type is PIN.
     */
    init {
        if (loadingDialog.isEnabled()) {
            view.showAppLockAlert()
        }

        val contextEvent = ServiceLocator.eventRepository().activeEvent
        contextEvent.eventLockProperties?.let {
            if (LockType.fromValue(it.lockType) == LockType.PIN) {
                view.useDigitKeyboard()
            }
        }
    }

    override fun submit(oldPassword: String, newPassword: String, confirmPassword: String) {
        val contextEvent = ServiceLocator.eventRepository().activeEvent
        // If the active event has no lock properties, submit returns before clearing errors and
        // shows nothing.
        val lockProperties = contextEvent.eventLockProperties ?: return
        val masterPassword = lockRepository.storedLockData()?.lockPassword
        val minLength = lockProperties.minLength

        view.clearErrors()
        // Holds only the last failure message; the save below checks only whether any check set
        // it.
        var error = ""
        // When there is no stored lock data, masterPassword is null and never equals a String, so
        // the old-password error is always shown.
        if (masterPassword != oldPassword) {
            error = strings.translate("event_lock.error.old_password_wrong")
            view.showError(LockFieldType.OLD_PASSWORD, error)
        }
        if (newPassword.isEmpty()) {
            error = strings.translate("event_lock.error.password_empty")
            view.showError(LockFieldType.PASSWORD, error)
        }
        if (newPassword != confirmPassword) {
            error = strings.translate("event_lock.error.password_different")
            view.showError(LockFieldType.CONFIRM_PASSWORD, error)
        }
        // With minLength 6, "abc" fails here; an empty new password fails both this check and the
        // empty check, and both messages go to the PASSWORD field in that order.
        if (newPassword.length < minLength) {
            error = strings.translate("event_lock.error.password_length", minLength)
            view.showError(LockFieldType.PASSWORD, error)
        }
        if (newPassword == oldPassword) {
            error = strings.translate("event_lock.error.same_old_password")
            view.showError(LockFieldType.PASSWORD, error)
        }

        if (error.isEmpty()) {
            // A false result keeps the dialog open and shows a generic toast.
            if (lockRepository.saveLockData(UnlockRequest(newPassword))) {
                view.dismissDialog()
                view.showToast(strings.translate("event_lock.message.code_saved"))
            } else {
                view.showToast("ERROR!")
            }
        }
    }
}
