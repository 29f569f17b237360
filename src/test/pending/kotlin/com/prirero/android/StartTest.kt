package com.prirero.android

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class StartTest {

    /** J1: with no active event stored, the splash leads to the landing page of the backend's login config. */
    @Test
    fun withoutActiveEventTheLandingPageShowsTheLoginConfig() {
        val app = AppStart.start()
        try {
            app.settle { (app.find("left_footer") as? TextView)?.text?.isNotEmpty() == true }
            // stubs/server/data/login-config.json: left_footer_action and right_footer_action titles
            assertEquals("Help", (app.find("left_footer") as TextView).text.toString())
            assertEquals("Privacy", (app.find("right_footer") as TextView).text.toString())
        } finally {
            app.close()
        }
    }
}
