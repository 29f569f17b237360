package com.prirero.android.fragments

import android.content.Intent
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.prirero.android.domain.data.model.PrireRoEvent
import o.ServiceLocator
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * J31 from the app's start: the app-settings function (as web views and app scripts call it) opens the
 * settings screen of the active event with the event-lock code preference, whose row opens the edit dialog.
 */
@RunWith(AppTestRunner::class)
class SettingsTest {
    private val app = AppStart.start()

    @After
    fun close() = app.close()

    @Test
    fun theAppSettingsFunctionOpensTheSettingsScreen() {
        ServiceLocator.eventRepository().activeEvent = PrireRoEvent(eid = "E1", pid = "p1", nodeUrl = app.backend.nodeUrl())
        ServiceLocator.broadcastBus().broadcast(Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION")
            .addCategory(app.activity.packageName).putExtra("target", "prirero://openappsettings"))
        app.settle()
        val screen = app.viewTree()
        assertTrue(screen.contains("#title \"Event lock code\"") && screen.contains("#summary \"Change the code that locks this event\""))
        app.step("click:Event lock code")
        assertTrue(app.viewTree().contains("#newPasswordConfirmTextInputLayout"))
    }
}
