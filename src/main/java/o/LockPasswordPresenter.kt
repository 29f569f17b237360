package o

import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockType

class LockPasswordPresenter(private val lockRepository: LockRepository,
                            private val view: ChangeLockPasswordContract.View) : ChangeLockPasswordContract.Presenter {

    private val loadingDialog = LoadingDialog.getInstance()
    private val strings = ServiceLocator.getTranslator()


    /**
     * A loading dialog left showing from earlier is mirrored in this view, and the view switches
     * to PIN input when the active event's lock type is PIN.
     */
    init {
        if (loadingDialog.isShowing()) {
            view.showProgress()
        }

        val contextEvent = ServiceLocator.getEventContext().activeEvent
        contextEvent.getEventLockProperties()?.let {
            if (LockType.fromValue(it.getLockType()) == LockType.PIN) {
                view.setPinMode()
            }
        }
    }

    override fun onSubmit(oldPassword: String, newPassword: String, confirmPassword: String) {
        val contextEvent = ServiceLocator.getEventContext().activeEvent
        // Assumes the active event has lock properties. Submitting without them throws a
        // null-pointer exception.
        val lockProperties = contextEvent.getEventLockProperties()!!
        val masterPassword = LockRepository.getLockData().lockPassword
        val minLength = lockProperties.getMinLength()

        view.clearErrors()
        // Every check runs, so each failing field gets its own error. Only the last message is
        // kept here, and saving happens only when none of the checks set it.
        var error = ""
        if (masterPassword != oldPassword) {
            error = strings.getString("event_lock.error.old_password_wrong")
            view.showFieldError(LockFieldType.OLD_PASSWORD, error)
        }
        if (newPassword.isEmpty()) {
            error = strings.getString("event_lock.error.password_empty")
            view.showFieldError(LockFieldType.PASSWORD, error)
        }
        if (newPassword != confirmPassword) {
            error = strings.getString("event_lock.error.password_different")
            view.showFieldError(LockFieldType.CONFIRM_PASSWORD, error)
        }
        // An empty password also fails this check when minLength is above zero. The PASSWORD field
        // can then receive more than one error, and this later one follows the first.
        if (newPassword.length < minLength) {
            error = strings.getString("event_lock.error.password_length", minLength)
            view.showFieldError(LockFieldType.PASSWORD, error)
        }
        if (newPassword == oldPassword) {
            error = strings.getString("event_lock.error.same_old_password")
            view.showFieldError(LockFieldType.PASSWORD, error)
        }

        if (error.isEmpty()) {
            if (LockRepository.saveLock(LockCode(newPassword))) {
                view.onLockSaved()
                view.showMessage(strings.getString("event_lock.message.code_saved"))
            } else {
                view.showMessage("ERROR!")
            }
        }
    }
}
