package com.prirero.android.activation

import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import o.ServiceLocator
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * In a public app (the stand-in's setting -Dstubs.server.app-mode=public_app): the app activates by
 * itself with a public-app code. Its own class: the app keeps whether it may do so for the process.
 */
@RunWith(AppTestRunner::class)
class PublicAppActivationTest {
    private lateinit var app: AppStart

    @After
    fun stop() = app.close()

    @Test
    fun j5APublicAppActivatesByItselfWithTheCodeItKeeps() {
        System.setProperty("stubs.server.app-mode", "public_app")
        app = AppStart.start()
        // At the start the app gets a code of its own from the stand-in and opens the sync screen with it.
        val code = ServiceLocator.preferences("ActivationDataModel.class").getString("ActivationDataModel::publicAppCode", null)
        assertTrue("$code", code!!.startsWith("E1-"))
    }
}
