package com.prirero.android.lock

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import app.AppLockPresenter
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.AppStart
import com.prirero.android.lock.app.set.SetLockFragment
import com.prirero.android.lock.app.show.ShowLockFragment
import com.tevapharm.tevameetings.R
import com.prirero.android.lock.data.LockProperties
import common.AppLockManager
import common.LockPropertiesCallback
import common.LockStatus
import kotlinx.coroutines.runBlocking
import o.CachedLockPropertiesSource
import o.LockContract
import o.LockEntry
import o.PasswordPresenter
import o.ServiceLocator
import o.UriQueryApi
import shared.LockPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.prirero.android.AppTestRunner
import com.prirero.android.activation.steps

/**
 * The app lock: set a code, unlock with it, the failed-attempt count, the expiration of an
 * unlock, and the reset through the backend stand-in. Settings: assets/app_lock_config.json.
 */
@RunWith(AppTestRunner::class)
class AppLockTest {
    private val calls = mutableListOf<String>()
    private val manager = AppLockManager.getInstance()
    private val preferences get() = ServiceLocator.preferences("appLockPreferences")

    @Before
    fun noLockYet() {
        preferences.edit().clear().commit()
        LockStatus.Instance.getInstance().locked = false
    }

    @Test
    fun theCodeIsSetThenWrongCodesCountDownTheRightOneUnlocksAndItIsEdited() {
        val setLock = PasswordPresenter(manager, recorder(LockContract.View::class.java, calls))
        setLock.onConfirm("12", "12")
        assertNull(manager.lockData)
        setLock.onConfirm("1234", "1234")
        assertEquals("1234", manager.lockData.lockPassword)

        val lock = AppLockPresenter(recorder(UriQueryApi.LockView::class.java, calls))
        lock.loadLockProperties()
        lock.start()
        lock.checkPassword("0000")
        assertEquals(4, preferences.getInt("appLeftAttempts", 0))
        assertTrue(calls.last().startsWith("showError(Password wrong"))
        lock.checkPassword("1234")
        assertEquals(-1, preferences.getInt("appLeftAttempts", 0))
        assertTrue(calls.last().startsWith("dismiss"))

        // Editing the code asks for the current one.
        val edit = LockPresenter(manager, recorder(app.LockContract.View::class.java, calls))
        edit.submit("0000", "5678", "5678")
        assertTrue(calls.last().startsWith("showError(OLD_PASSWORD"))
        edit.submit("1234", "5678", "5678")
        assertEquals("5678", manager.lockData.lockPassword)
    }

    @Test
    fun theLockIsAskedAgainOnlyAfterTheExpirationTime() {
        manager.saveLockData(LockEntry("1234", false)) {}
        val properties = LockProperties(mapOf("enabled" to true, "lock_type" to "pin", "title" to "t",
            "subtitle" to "s", "min_length" to 4, "max_failed_attempts" to 5, "expiration_time" to 5, "fingerprint" to false))
        manager.lockProperties = properties
        val fragments = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager

        preferences.edit().putLong("appLockTime", System.currentTimeMillis() - 4 * 60_000).commit()
        LockPropertiesCallback(manager, fragments).onLoaded(properties)
        fragments.executePendingTransactions()
        assertNull(fragments.findFragmentByTag("app_lock_fragment"))

        preferences.edit().putLong("appLockTime", System.currentTimeMillis() - 6 * 60_000).commit()
        LockPropertiesCallback(manager, fragments).onLoaded(properties)
        fragments.executePendingTransactions()
        assertTrue(fragments.findFragmentByTag("app_lock_fragment") is ShowLockFragment)
    }

    /**
     * From the start, as a person meets it: back on the first screen sends the app to the background, a
     * link brings it back and the lock asks for the code. The start's check loads settings with the lock on.
     */
    @Test
    fun backToTheBackgroundThenALinkAndTheLockAsksForTheCode() = fromTheStartLocked { app ->
        app.step("back")
        app.step("open:prirero://act?ANNA-E1-2030")
        assertEquals("Enter master password", (app.find("passwordTextInputLayout") as TextInputLayout).hint.toString())
        app.step("type:password=1234")
        app.step("done:password")
        assertNull(app.find("passwordTextInputLayout"))
    }

    /** From the start: the lock screen's menu changes the code, after the current one is given right. */
    @Test
    fun theLockScreensMenuChangesTheCode() = fromTheStartLocked { app ->
        app.steps("back;open:prirero://act?ANNA-E1-2030;click:Change password;type:oldPasswordTextInputEditText=0000;type:newPasswordTextInputEditText=5678;type:newPasswordConfirmTextInputEditText=5678;click:ok")
        assertEquals("The current code is wrong", (app.find("textinput_error") as TextView).text.toString())
        app.step("type:oldPasswordTextInputEditText=1234")
        app.step("click:ok")
        assertEquals("5678", manager.lockData.lockPassword)
        assertNull(app.find("oldPasswordTextInputLayout"))
    }

    /**
     * From the start. The bundled settings leave the app lock off, and the diagnostics switch that
     * turns it on keeps its setting under a hidden key (DiagnosticsViewHolder.java:125, :400), so the
     * test hands the start's lock check (PrireRoActivity.onStart) settings with the lock on.
     */
    @Test
    fun fromTheStartTheCodeIsSetAskedForAgainAfterExpiryAndResetByTheMailedLink() {
        val app = AppStart.start()
        try {
            runBlocking { ServiceLocator.eventRepository().database.prireRoDao().saveAccount(DBAccount("anna@events.example", DBAccount.Type.Email, token = "t")) }
            val fragments = (app.activity as FragmentActivity).supportFragmentManager
            val properties = LockProperties(mapOf("enabled" to true, "lock_type" to "pin", "title" to "t", "subtitle" to "s",
                "min_length" to 4, "max_failed_attempts" to 5, "expiration_time" to 5, "fingerprint" to true))
            fun startCheck() {
                manager.lockProperties = properties
                LockPropertiesCallback(manager, fragments).onLoaded(properties)
                app.settle { fragments.findFragmentByTag("app_lock_fragment") != null }
            }
            startCheck()
            app.step("type:password=1234")
            app.step("type:password_confirm=1234")
            app.step("done:password_confirm")
            assertEquals("1234", manager.lockData.lockPassword)
            assertNull(fragments.findFragmentByTag("app_lock_fragment"))

            preferences.edit().putLong("appLockTime", System.currentTimeMillis() - 6 * 60_000).commit()
            startCheck()
            app.step("type:password=0000")
            app.step("done:password")
            assertEquals("Password wrong", (app.find("textinput_error") as TextView).text.toString())

            // The last attempt gone, the lock sends the reset itself and tells where.
            preferences.edit().putInt("appLeftAttempts", 1).commit()
            app.step("type:password=0000")
            app.step("done:password")
            app.settle { app.backend.store().appLockResets().isNotEmpty() }
            assertTrue((app.find("alert") as TextView).text.contains("anna@events.example"))
            // The forgotten code, from the lock's menu.
            (app.find("header_layout") as Toolbar).menu.performIdentifierAction(R.id.forgotten_password_menu, 0)
            app.settle()
            app.step("click:ok")
            app.settle { app.backend.store().appLockResets().size == 2 }
            val reset = app.backend.store().appLockResets().last()
            assertEquals("prirero", reset["app_id"])
            assertTrue((reset["token"] as Map<*, *>)["token"] is String)

            // The mailed link brings back the code kept for it, and the code is set anew.
            val code = o.AppLockManager.resetAppCode()!!.code
            app.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("prirero://resetAppLock?token=$code")))
            app.settle()
            assertTrue(fragments.findFragmentByTag("app_lock_fragment") is SetLockFragment)
        } finally {
            app.close()
        }
    }
}

/** From the start with the lock on (the start's check loads these settings) and the code 1234 stored. */
internal fun fromTheStartLocked(steps: (AppStart) -> Unit) {
    val app = AppStart.start()
    val source = AppLockManager::class.java.getDeclaredField("lockDataService").apply { isAccessible = true }.get(AppLockManager.getInstance())
    val loaded = CachedLockPropertiesSource::class.java.getDeclaredField("properties").apply { isAccessible = true }
    try {
        loaded.set(source, LockProperties(mapOf("enabled" to true, "lock_type" to "pin", "title" to "t", "subtitle" to "s",
            "min_length" to 4, "max_failed_attempts" to 5, "expiration_time" to 5, "fingerprint" to false)))
        AppLockManager.getInstance().saveLockData(LockEntry("1234", false)) {}
        steps(app)
    } finally {
        loaded.set(source, null)
        app.close()
    }
}
