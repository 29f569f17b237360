package com.prirero.android.legalrequirements

import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import android.view.ViewGroup
import android.widget.CheckBox
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.legalrequirements.dialog.EventPolicyDialog
import com.tevapharm.tevameetings.R
import kotlinx.coroutines.runBlocking
import o.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Choosing an invitation in the event list asks for the legal requirements of the brand and
 * short code (from the backend stand-in); the policy dialog installs the event only once every
 * requirement is checked, and stores the accepted ids. Invitation rows are listed through a hidden
 * string (o/InvitationRequest.kt:20-25), so the test chooses the invitation as the row's click does.
 * The legal documents cached at the start are shown from the event list.
 */
@RunWith(AppTestRunner::class)
class LegalRequirementsTest {
    private val app = AppStart.start()

    @After
    fun close() = app.close()

    @Test
    fun j14AnInvitationIsInstalledOnceEveryRequirementIsAccepted() {
        app.backend.store().invite("anna@events.example", "E1")
        app.step("open:" + app.backend.store().lastMail("anna@events.example")!!["link"])
        app.settle { app.find("No invite") != null }
        val list = app.activity.let { it as androidx.fragment.app.FragmentActivity }.supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as EventListFragment
        list.installInvitationOrShowLegalRequirements("ANNA-E1-2030")
        app.settle { list.childFragmentManager.findFragmentByTag("event_policy_dialog") != null }

        val root = (list.childFragmentManager.findFragmentByTag("event_policy_dialog") as EventPolicyDialog).requireView()
        val layout = root.findViewById<ViewGroup>(R.id.spp_main_layout)
        val boxes = (0 until layout.childCount).mapNotNull { (layout.getChildAt(it) as ViewGroup).findViewById<CheckBox>(R.id.spp_checkbox) }
        assertEquals(2, boxes.size)
        boxes.first().performClick()
        root.findViewById<View>(R.id.ok_button).performClick()
        app.settle()
        assertTrue(runBlocking { ServiceLocator.eventRepository().database.prireRoDao().events() }.isEmpty())
        boxes.last().performClick()
        root.findViewById<View>(R.id.ok_button).performClick()
        // Installed, the event's home opens.
        app.settle { app.find("Event menu") != null }

        assertEquals(setOf("terms-1", "privacy-1"), ServiceLocator.legalDocumentRepository().getEventLegalRequirementsAcceptedIds())
        assertEquals("E1p1", runBlocking { ServiceLocator.eventRepository().database.prireRoDao().events() }.single().appEIDPID)
        assertNotNull(app.find("Event menu"))

        // The documents cached at the start: the event list's legal document opens in the policy dialog, the PDFs are kept.
        app.step("click:My events")
        (app.find("events_toolbar") as Toolbar).menu.performIdentifierAction(R.id.legal_document, 0)
        app.settle()
        val web = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.webview)
        assertEquals(app.backend.baseUrl() + "legal/page/event-list", shadowOf(web).lastLoadedUrl)
        assertTrue(File(app.activity.cacheDir, "en_terms.pdf").length() > 0)
    }
}
