package com.prirero.android.lock

import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.prirero.android.activation.ACCEPT_POLICIES
import com.prirero.android.activation.steps
import com.prirero.android.lock.data.LockProperties
import common.AppLockManager
import o.CachedLockPropertiesSource
import o.LockEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** J29, the forgotten code: with a partner login's account stored, the lock's menu sends the reset (no mail: the link needs the server's key). */
@RunWith(AppTestRunner::class)
class AppLockResetTest {
    @Test
    fun forgottenPasswordFromTheLockMenuSendsOneReset() {
        val app = AppStart.start()
        val manager = AppLockManager.getInstance()
        val source = AppLockManager::class.java.getDeclaredField("lockDataService").apply { isAccessible = true }.get(manager)
        val loaded = CachedLockPropertiesSource::class.java.getDeclaredField("properties").apply { isAccessible = true }
        try {
            loaded.set(source, LockProperties(mapOf("enabled" to true, "lock_type" to "pin", "title" to "t", "subtitle" to "s",
                "min_length" to 4, "max_failed_attempts" to 5, "expiration_time" to 5, "fingerprint" to false)))
            manager.saveLockData(LockEntry("1234", false)) {}
            app.steps("click:button;click:Partner;type:login=partner.anna;type:password=partner-secret;$ACCEPT_POLICIES;click:continueButton")
            app.steps("back;open:prirero://act?ANNA-E1-2030;click:Forgotten password")
            assertTrue(app.find("app_lock_message") != null)
            app.step("click:OK")
            app.settle { app.backend.store().appLockResets().isNotEmpty() }
            assertEquals(1, app.backend.store().appLockResets().size)
            assertEquals("An e-mail with a link to set a new code has been sent.", ShadowToast.getTextOfLatestToast())
        } finally {
            loaded.set(source, null)
            app.close()
        }
    }
}
