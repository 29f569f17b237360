package com.prirero.android.fragments

import android.widget.TextView
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.prirero.android.activation.steps
import o.EventLockManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * From the app's start: the settings of the event the backend stand-in locks (E2), whose event-lock code
 * preference opens the edit dialog that changes the code; an event without a lock (E1) saves none.
 */
@RunWith(AppTestRunner::class)
class SettingsTest {
    private val app = AppStart.start()

    @After
    fun close() = app.close()

    @Test
    fun theLockedEventsSettingsChangeItsCode() {
        app.steps("open:prirero://act?ANNA-E2-2030;type:passwordTextInputLayout=2468;type:passwordConfirmTextInputLayout=2468;click:ok_button;click:Settings")
        val screen = app.viewTree()
        assertTrue(screen.contains("#title \"Event lock code\"") && screen.contains("#summary \"Change the code that locks this event\""))
        app.steps("click:Event lock code;type:oldPasswordTextInputLayout=0000;type:newPasswordTextInputLayout=1357;type:newPasswordConfirmTextInputLayout=1357;click:button1")
        // A wrong current code: the dialog stays with the error on it.
        assertEquals("Old password wrong", (app.find("textinput_error") as TextView).text.toString())
        app.steps("type:oldPasswordTextInputLayout=2468;click:button1")
        assertFalse(app.viewTree().contains("#oldPasswordTextInputLayout"))
        assertEquals("1357", EventLockManager.storedLockData()!!.lockPassword)
    }

    @Test
    fun anEventWithoutALockSavesNoCode() {
        app.steps("open:prirero://act?ANNA-E1-2030;click:Settings;click:Event lock code;type:oldPasswordTextInputLayout=1111;type:newPasswordTextInputLayout=2222;type:newPasswordConfirmTextInputLayout=2222;click:button1")
        assertFalse(app.viewTree().contains("#oldPasswordTextInputLayout"))
        assertNull(EventLockManager.storedLockData())
    }
}
