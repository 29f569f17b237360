package com.prirero.android.activation

import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import o.ServiceLocator
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * In a universal app (the stand-in's setting -Dstubs.server.app-mode=universal): a brand is asked
 * first, then its activation pages are listed.
 */
@RunWith(AppTestRunner::class)
class UniversalLoginTest {
    private lateinit var app: AppStart

    @After
    fun stop() = app.close()

    @Test
    fun j10AUniversalAppTakesABrandAndOpensItsActivationPages() {
        System.setProperty("stubs.server.app-mode", "universal")
        app = AppStart.start()
        app.steps("click:universalDescriptionTextView;type:brandingTextInput=partner-brand;click:button")
        assertTrue(app.reached { app.shows("Partner") })
        assertTrue(ServiceLocator.brandingManager().isRebranded())
    }
}
