/*
 * Drives the event-lock presenters through recorder views, which log every view call as text into
 * calls, so each assertion reads what a presenter told its screen. The lock manager is one shared
 * object and its code lives in preferences, so the set-up empties them and the active event before
 * each test. Each test first stores a code through the set form, then enters, edits or uses up
 * codes against it. A non-null app lock on AppLockManager is the switch that turns the event lock
 * off, checked both when the lock is shown and when the code is edited.
 */
package com.prirero.android.lock

import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.lock.data.LockProperties
import common.AppLockManager
import o.ActionCallbacks
import o.BitmapProvider
import o.EventLockManager
import o.EventLockPresenter
import o.FingerprintBitmapSource
import o.LockPasswordPresenter
import o.PasswordFormPresenter
import o.ServiceLocator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.prirero.android.AppTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The event lock: the event's manifest "event-lock" (as the backend stand-in's E2 sends it)
 * locks it with a code that is set, asked for, edited, and dropped with the event after too many
 * wrong codes; an app lock turns the event lock off.
 */
@RunWith(AppTestRunner::class)
class EventLockTest {
    /**
     * Shared by every recorder in a test, so last() is the latest call from whichever presenter
     * ran last.
     */
    private val calls = mutableListOf<String>()
    /**
     * A minimum length of 4 is what the two-digit code fails, and 3 failed attempts is why three
     * wrong codes end the lock; the same map also serves as app lock settings.
     */
    private val lockSettings = mapOf<String, Any>("enabled" to true, "lock_type" to "pin", "title" to "event_lock.label.title",
        "subtitle" to "event_lock.label.subtitle", "min_length" to 4, "max_failed_attempts" to 3, "expiration_time" to 0,
        "fingerprint" to false)
    /**
     * The lock settings reach the event only through its manifest's "event-lock" entry; the copies
     * made later keep this manifest and change only eid or pid.
     */
    private val event = PrireRoEvent(eid = "E2", pid = "q1", bootstrapData = mapOf("manifest" to mapOf("event-lock" to lockSettings)))

    @Before
    fun openTheEvent() {
        // The set form and the lock presenters here read the active event, so it has to be in
        // place before any of them is built.
        ServiceLocator.eventRepository().activeEvent = event
        ServiceLocator.preferences("event_lock_user_data_secure_preferences").edit().clear().commit()
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit()
        // Null means no app lock, the state in which the event lock works; tests that turn the app
        // lock on set it themselves.
        AppLockManager.getInstance().lockProperties = null
    }

    @Test
    fun theCodeIsSetThenAskedForAndWrongCodesCountDown() {
        // The two-digit code is refused and nothing is stored; the four-digit code, matching its
        // confirmation, is stored and the form is closed with hideView.
        val setLock = PasswordFormPresenter(recorder(BitmapProvider.LockView::class.java, calls))
        setLock.submit("12", "12")
        assertNull(EventLockManager.storedLockData())
        setLock.submit("1234", "1234")
        assertEquals("1234", EventLockManager.storedLockData()!!.lockPassword)
        assertTrue("hideView" in calls)

        // Cleared so that the hideView from setting the code can't pass the later check that
        // hideView was the last call.
        calls.clear()
        val lock = EventLockPresenter(EventLockManager, event, recorder(FingerprintBitmapSource.FingerprintView::class.java, calls))
        // The attempt count is loaded before any code is entered, as every test here does.
        lock.loadAttempts()
        lock.onPasswordEntered("0000")
        assertTrue(calls.last().startsWith("showError(Password wrong"))
        lock.onPasswordEntered("1234")
        assertEquals("hideView", calls.last())
    }

    @Test
    fun runningOutOfAttemptsDropsTheCodeAndLeavesTheEvent() {
        PasswordFormPresenter(recorder(BitmapProvider.LockView::class.java, calls)).submit("1234", "1234")
        val lock = EventLockPresenter(EventLockManager, event, recorder(FingerprintBitmapSource.FingerprintView::class.java, calls))
        lock.loadAttempts()
        // Three wrong codes use up all 3 attempts: the code is dropped and the view is sent to the
        // event list. That call may come from other work posted back to the main looper, so the
        // test pumps it until showEventList is last.
        repeat(3) { lock.onPasswordEntered("0000") }
        idleUntil { calls.last() == "showEventList" }
        assertNull(EventLockManager.storedLockData())

        // The next locked event opened gets all its attempts.
        val next = event.copy(eid = "E3")
        ServiceLocator.eventRepository().activeEvent = next
        PasswordFormPresenter(recorder(BitmapProvider.LockView::class.java, calls)).submit("1234", "1234")
        val nextLock = EventLockPresenter(EventLockManager, next, recorder(FingerprintBitmapSource.FingerprintView::class.java, calls))
        nextLock.loadAttempts()
        nextLock.onPasswordEntered("0000")
        // The message is the last call, so a failure shows what the view was told instead.
        assertTrue(calls.last(), calls.last().startsWith("showError(Password wrong"))
    }

    @Test
    fun anAppLockTurnsTheEventLockOff() {
        // Another participant of the event: not yet unlocked in this run (the lock manager is one for the app).
        val other = event.copy(pid = "q2")
        runBlocking { ServiceLocator.eventRepository().saveEvent(other); ServiceLocator.eventRepository().saveActiveEvent(other) }
        val fragments = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        // With app lock settings present, checkAndShowLock must add no event lock fragment.
        AppLockManager.getInstance().lockProperties = LockProperties(lockSettings)
        EventLockManager.checkAndShowLock(fragments)
        // Nothing can be awaited for a fragment that should not appear, so the looper is pumped 40
        // times with 25 ms pauses, about a second, to give any late transaction time to land
        // before the check.
        repeat(40) { idleUntil { true }; Thread.sleep(25) }
        assertNull(fragments.findFragmentByTag("event_lock_fragment"))

        AppLockManager.getInstance().lockProperties = null
        EventLockManager.checkAndShowLock(fragments)
        // With the app lock cleared the same call shows the lock; idleUntil throws after 200
        // rounds if it never comes.
        idleUntil { fragments.findFragmentByTag("event_lock_fragment") != null }
    }

    @Test
    fun theCodeIsEditedUnlessTheAppLockIsOn() {
        PasswordFormPresenter(recorder(BitmapProvider.LockView::class.java, calls)).submit("1234", "1234")
        // Building the presenter alone already calls the view, here asking for the digit keyboard.
        val edit = LockPasswordPresenter(EventLockManager, recorder(ActionCallbacks.ViewCallbacks::class.java, calls))
        assertTrue("useDigitKeyboard" in calls)
        // A wrong current code gives an error starting with OLD_PASSWORD and keeps 1234; the right
        // one stores 5678 and dismisses the dialog.
        edit.submit("9999", "5678", "5678")
        assertTrue(calls.last().startsWith("showError(OLD_PASSWORD"))
        edit.submit("1234", "5678", "5678")
        assertEquals("5678", EventLockManager.storedLockData()!!.lockPassword)
        assertTrue("dismissDialog" in calls)

        // Once an app lock is on, the very first call a new edit presenter makes is the app-lock
        // alert.
        AppLockManager.getInstance().lockProperties = LockProperties(lockSettings)
        calls.clear()
        LockPasswordPresenter(EventLockManager, recorder(ActionCallbacks.ViewCallbacks::class.java, calls))
        assertEquals("showAppLockAlert", calls.first())
    }
}
