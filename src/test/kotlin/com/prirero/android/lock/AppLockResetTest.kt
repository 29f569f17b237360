package com.prirero.android.lock

import com.prirero.android.AppTestRunner
import com.prirero.android.activation.ACCEPT_POLICIES
import com.prirero.android.activation.steps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** The forgotten code: with a partner login's account stored, the lock's menu sends the reset (no mail: the link needs the server's key). */
@RunWith(AppTestRunner::class)
class AppLockResetTest {
    @Test
    fun forgottenPasswordFromTheLockMenuSendsOneReset() = fromTheStartLocked { app ->
        app.steps("click:button;click:Partner;type:login=partner.anna;type:password=partner-secret;$ACCEPT_POLICIES;click:continueButton")
        app.steps("back;open:prirero://act?ANNA-E1-2030;click:Forgotten password")
        assertTrue(app.find("app_lock_message") != null)
        app.step("click:OK")
        app.settle { app.backend.store().appLockResets().isNotEmpty() }
        assertEquals(1, app.backend.store().appLockResets().size)
        assertEquals("An e-mail with a link to set a new code has been sent.", ShadowToast.getTextOfLatestToast())
    }
}
