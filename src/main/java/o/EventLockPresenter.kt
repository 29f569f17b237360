/*
 * Presents an event's lock screen. Fingerprint unlock is offered only when the event allows it and
 * stored lock data exists, and entered passwords are checked against the stored password.
 * Remaining attempts are kept in default shared preferences under "eventLeftAttempts". A correct
 * password turns off fingerprint use, resets the counter to -1 and unlocks. A wrong one decrements
 * the counter and either shows a translated error or, at zero, wipes the event's secure lock
 * entry, tears down the event and shows the event list. loadAttempts should run before any
 * password check.
 */
package o

import android.preference.PreferenceManager.getDefaultSharedPreferences
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.fragments.sync.SyncActivationUseCase
import com.prirero.android.lock.data.LockProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EventLockPresenter
        constructor(
                private val eventLockManager: EventLockManager,
                private val prireRoEvent: PrireRoEvent,
                private val showLockView: FingerprintBitmapSource.FingerprintView) : FingerprintBitmapSource.PresenterView {

    // This stays 0 until loadAttempts runs, and at 0 the first wrong password goes straight to
    // teardown.
    private var attemptsLeft: Int = 0
    private var lockProperties: LockProperties

    init {
        // This throws if the event has no lock properties, so the presenter can only be built for
        // events that carry them.
        lockProperties = prireRoEvent.eventLockProperties!!
    }

    override fun onResume() {
        val currentLock = EventLockManager.storedLockData()
        if (lockProperties.isFingerprintAllowed && currentLock != null) {
            showLockView.showFingerprintDialogOnResume(currentLock.useFingerprint)
        } else {
            showLockView.disableFingerprintAuth()
        }
    }

    override fun onPasswordEntered(password: String) {
        val eventLock = EventLockManager.storedLockData()
        // With no stored lock data, the entered password is ignored and nothing changes.
        eventLock?.let {
            if (eventLock.lockPassword == password) {
                EventLockManager.storedLockData()?.let {
                    it.useFingerprint = false
                    EventLockManager.saveLockData(it)
                }
                val preferences = getDefaultSharedPreferences(MainApplication.instance).edit()
                // -1 marks the counter as unset, so the next loadAttempts starts again from the
                // maximum.
                preferences.putInt(
                        "eventLeftAttempts",
                        -1)
                        .apply()
                EventLockManager.onUnlocked()
                showLockView.hideView()
            } else {
                // For example, with 3 left a wrong password stores 2 and shows the error, while
                // with 1 left it stores -1 and tears down.
                attemptsLeft--
                getDefaultSharedPreferences(MainApplication.instance)
                        .edit()
                        .putInt(
                                "eventLeftAttempts",
                                if (attemptsLeft <= 0) -1 else attemptsLeft,
                        )
                        .apply()
                if (attemptsLeft <= 0) {
                    // Out of attempts: drop the stored lock data and the event's data
                    ServiceLocator.applicationScope.launch(Dispatchers.Main) {
                        ServiceLocator.preferences("event_lock_user_data_secure_preferences")
                                .edit()
                                .remove(EventLockManager.eventKey(prireRoEvent))
                                .apply()

                        SyncActivationUseCase(ServiceLocator.eventRepository()).tearDownEvent(prireRoEvent)

                        showLockView.showEventList()
                    }

                } else {
                    val message =
                            ServiceLocator.translator()
                                    .translate("event_lock.error.password_wrong", attemptsLeft)
                    showLockView.showError(message)
                }
            }
        }
    }

    override fun loadAttempts() {
        val prefsAttemptsLeft =
                getDefaultSharedPreferences(MainApplication.instance)
                        .getInt(
                                "eventLeftAttempts",
                                -1)
        // If `prefsAttemptsLeft` is -1, it means that it's the first time. So we are using the max failed attempts
        val attemptsLeft =
                if (prefsAttemptsLeft == -1) {
                    lockProperties.maxFailedAttempts
                } else {
                    getDefaultSharedPreferences(MainApplication.instance)
                            .getInt("eventLeftAttempts", -1)
                }
        this.attemptsLeft = attemptsLeft
    }
}
