package com.prirero.android.modules.qrscanner

import com.prirero.android.storeBootstrap
import com.makeramen.roundedimageview.RoundedDrawable
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.BarcodeDetector
import org.robolectric.annotation.GraphicsMode
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.prirero.android.PrireRoActivity
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import androidx.core.os.bundleOf
import o.AppState
import o.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * J25 from the app's start: the event's scanner screen (a nav doc of the stand-in's bootstrap) with its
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
        ServiceLocator.eventRepository().activeEvent =
            PrireRoEvent(eid = "E1", pid = "p1", nodeUrl = app.backend.nodeUrl(), user = User(id = "p1"))
        storeBootstrap(app.backend)
        val navDoc = ObjectMapperFactory.getObjectMapper().convertValue(AppState.getInstance().documents["scanner"], NavDoc::class.java)
        // As the app's opennav function shows a scanner_nav.
        (app.activity as PrireRoActivity).navController!!.navigate(R.id.to_fragment_scanner, bundleOf(NavFragment.NAV_DOC_KEY to navDoc))
        app.settle()
        val pager = app.find("pager") as ViewPager
        assertEquals(listOf("Scan code", "My code"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })

        // The tab holding the title.
        (app.find("My code")!!.parent as View).performClick()
        app.settle()
        assertEquals(1, pager.currentItem)
        // The page draws the user's code (the nav doc's qr): the barcode detector reads it back.
        val code = ((app.find("qrContainer") as ImageView).drawable as RoundedDrawable).sourceBitmap
        val read = BarcodeDetector.Builder(app.activity).build().detect(Frame.Builder().setBitmap(code).build())
        assertEquals("p1", read.valueAt(0).rawValue)
    }
}
