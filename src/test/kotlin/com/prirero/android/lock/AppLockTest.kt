package com.prirero.android.lock

import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import app.AppLockPresenter
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.lock.app.show.ShowLockFragment
import com.prirero.android.lock.data.LockProperties
import common.AppLockManager
import common.LockPropertiesCallback
import common.LockStatus
import core.ApiEndpoints
import kotlinx.coroutines.runBlocking
import o.LockContract
import o.LockEntry
import o.PasswordPresenter
import o.ServiceLocator
import o.UriQueryApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.prirero.android.AppTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendStub

/**
 * J29, the app lock: set a code, unlock with it, the failed-attempt count, the expiration of an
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
    fun theCodeIsSetThenWrongCodesCountDownAndTheRightOneUnlocks() {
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

    @Test
    fun aForgottenCodeSendsTheEncryptedResetCodeToTheBackend() {
        val backend = BackendStub.start()
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApiEndpoints.DS_OVERRIDE_PREF, backend.baseUrl()).commit()
            runBlocking { ServiceLocator.eventRepository().database.prireRoDao().saveAccount(DBAccount("anna@events.example", DBAccount.Type.Email, token = "t")) }
            AppLockPresenter(recorder(UriQueryApi.LockView::class.java, calls)).onForgotPassword(false)
            idleUntil { backend.store().appLockResets().isNotEmpty() }

            val reset = backend.store().appLockResets().first()
            assertEquals("prirero", reset["app_id"])
            assertTrue((reset["token"] as Map<*, *>)["token"] is String)
            // The code the reset link must bring back (the deep link resetAppLock?token=<code>).
            assertEquals("prirero", o.AppLockManager.resetAppCode()!!.appId)
        } finally {
            backend.shutdown()
        }
    }
}
