package com.prirero.android.modules.qrscanner

import com.makeramen.roundedimageview.RoundedDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.BarcodeDetector
import org.robolectric.annotation.GraphicsMode
import com.prirero.android.AppStart
import com.prirero.android.PrireRoActivity
import com.prirero.android.AppTestRunner
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * From the app's start: the event's scanner screen (a nav doc of the stand-in's bootstrap) with its
 * "scan code" and "my code" pages; "my code" shows the user's code. A scanned code runs the scan app script,
 * whose URL the app builds at a hidden string (AppScriptsExecutor.kt:58).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScannerTest {
    private val app = AppStart.start()

    @After
    fun close() = app.close()

    @Test
    fun theScannerShowsItsTwoPagesAndMyCode() {
        app.step("open:prirero://act?ANNA-E1-2030")
        app.step("click:Badge scanner")
        val pager = app.find("pager") as ViewPager
        assertEquals(listOf("Scan code", "My code"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })

        // The tab holding the title.
        (app.find("My code")!!.parent as View).performClick()
        app.settle()
        assertEquals(1, pager.currentItem)
        // The page sits below the tab strip, which stays visible.
        assertEquals(app.find("tabs")!!.bottom, pager.top)
        // The page draws the user's code (the nav doc's qr): the barcode detector reads it back.
        val code = ((app.find("qrContainer") as ImageView).drawable as RoundedDrawable).sourceBitmap
        val read = BarcodeDetector.Builder(app.activity).build().detect(Frame.Builder().setBitmap(code).build())
        assertEquals("p1", read.valueAt(0).rawValue)
    }

    /** The scanner's view made anew (as on coming back to it) still hands the camera's codes on. */
    @Test
    fun theScannerStillTakesCodesOnceItsViewIsMadeAnew() {
        app.step("open:prirero://act?ANNA-E1-2030")
        app.step("click:Badge scanner")
        val screens = (app.activity as PrireRoActivity).navHostContainer!!.getFragment<NavHostFragment>().childFragmentManager
        val scanner = screens.primaryNavigationFragment as ScannerNavFragment
        screens.beginTransaction().detach(scanner).commitNow()
        screens.beginTransaction().attach(scanner).commitNow()
        app.settle()
        val camera = scanner.childFragmentManager.fragments.filterIsInstance<ScannerCameraFragment>().single()
        assertTrue(camera.listener?.isAccepting() == true)
    }

    /** A second result opened in the sheet takes the place of the first. */
    @Test
    fun aSecondScanResultTakesThePlaceOfTheFirst() {
        app.step("open:prirero://act?ANNA-E1-2030")
        app.step("click:Badge scanner")
        val screens = (app.activity as PrireRoActivity).navHostContainer!!.getFragment<NavHostFragment>().childFragmentManager
        val sheet = (screens.primaryNavigationFragment as ScannerNavFragment).navView!!
        // Each result as the scan script gives it (its URL stops at a hidden string, so the test hands it on).
        listOf("Anna Berg", "Ben Cole").forEach { name ->
            val json = """{"header": {"type": "card", "data": {"content": {"title": "$name"}}}, "nav": {"_id": "info"}}"""
            sheet.setResult(ObjectMapperFactory.getObjectMapper().readValue(json, ScanResult::class.java))
            sheet.show()
            app.settle()
        }
        assertEquals(1, (app.find("header") as ViewGroup).childCount)
        assertEquals(1, sheet.fragment!!.childFragmentManager.fragments.count { it.id == R.id.nav })
    }
}
