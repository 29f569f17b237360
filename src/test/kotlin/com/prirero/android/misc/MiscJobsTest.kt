/*
 * Each test starts the whole app, drives it through AppStart's steps, settle and find, and reaches
 * through the fragment managers for dialogs those steps can't name. The private helpers read view
 * trees: texts gathers every shown string below a view, first finds the first view of a type, and
 * twoFingerTap feeds a raw two-pointer touch sequence. The diagnostics and in-app card tests stop
 * where the app's own path can't be followed, and check what was done up to that point.
 */
package com.prirero.android.misc

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.prirero.android.PrireRoActivity
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.Session
import com.prirero.android.domain.data.model.User
import com.prirero.android.eventlist.EventListFragment
import o.ServiceLocator
import com.prirero.android.notification.inapp.data.InAppNotificationContent
import com.prirero.android.notification.inapp.data.InAppNotificationStyle
import com.tevapharm.tevameetings.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * From the app's start: the landing page's licence footer, the diagnostics gesture and
 * password, the in-app card, the test-event watermark.
 */
@RunWith(AppTestRunner::class)
class MiscJobsTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own started app,
     * closed after it.
     */
    private val app = AppStart.start()

    @After
    fun close() = app.close()

    /**
     * A getter, so each read takes the manager of the activity as it is at that moment.
     */
    private val fragments get() = (app.activity as FragmentActivity).supportFragmentManager

    /**
     * Depth-first: a TextView (EditText included) gives its own text, a group gives its children's
     * texts in order, any other view gives none; a row with a title and a subtitle yields two
     * strings.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the view itself when it is of the type, otherwise the first match found depth-first
     * through the children in order, or null when there is none.
     */
    private fun <T : View> first(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { first(view.getChildAt(it), type) }
        else -> null
    }

    /** Two fingers down and up on the view, as the diagnostics gesture is made. */
    private fun twoFingerTap(view: View) {
        // One timestamp serves as both down time and event time for all four events.
        val t = SystemClock.uptimeMillis()
        // Two pointers, ids 0 and 1, at x 100 and 150 on the same y of 100.
        val props = Array(2) { i -> MotionEvent.PointerProperties().apply { id = i } }
        val coords = Array(2) { i -> MotionEvent.PointerCoords().apply { x = 100f + 50 * i; y = 100f } }
        // Each event goes straight to the view's dispatchTouchEvent, bypassing the activity's
        // window.
        fun send(action: Int, pointers: Int) =
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, pointers, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        send(MotionEvent.ACTION_DOWN, 1)
        // The pointer index 1 shifted into the action's index bits says that the second pointer
        // went down; the count goes from 1 to 2.
        send(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2)
        // With no index bits the lifted pointer is index 0; then ACTION_UP with one pointer ends
        // the gesture.
        send(MotionEvent.ACTION_POINTER_UP, 2)
        send(MotionEvent.ACTION_UP, 1)
    }

    @Test
    fun j40TheLicenceFooterListsTheComponentsAndOpensALicence() {
        // The footer ignores clicks in the first half second of the clock: a person's second passes first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        app.step("click:Open source licences")
        // The activity's primary navigation fragment is the nav host, and its own primary
        // navigation fragment is the landing screen that owns the dialog.
        val landing = fragments.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
        val dialog = landing.childFragmentManager.findFragmentByTag("open_source_dialog") as DialogFragment
        val list = dialog.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.policiesList)
        // Waits until the list has laid out rows, because the dialog's rows are not there right
        // after the click.
        app.settle { list.childCount > 0 }
        assertTrue(texts(list).contains("OkHttp"))
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("OkHttp") }.performClick()
        // Choosing a licence shows the web view and hides the list with INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.policyWebView).visibility)
        assertEquals(View.INVISIBLE, list.visibility)
        // Back leaves the licence for the list, then closes the dialog.
        dialog.dialog!!.onBackPressed()
        assertEquals(View.VISIBLE, list.visibility)
        dialog.dialog!!.onBackPressed()
        app.settle()
        assertEquals(null, landing.childFragmentManager.findFragmentByTag("open_source_dialog"))
    }

    @Test
    fun j32ThreeTwoFingerTapsAndThePasswordOpenDiagnostics() {
        // Three taps on the activity's container open the diagnostics sign-in dialog.
        repeat(3) { twoFingerTap(app.find("activity_container")!!) }
        app.settle()
        val alert = (fragments.findFragmentByTag("diagnostic_sign_in_dialog") as DialogFragment).dialog as AlertDialog
        // The password goes into the first EditText of the alert's window, then the positive
        // button submits it.
        first(alert.window!!.decorView, EditText::class.java)!!.setText("DIAGNOSTIC_PASSWORD_1")
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The screen fills in the app's data, then stops at a hidden string (DiagnosticsViewHolder.java:273).
        val stop = runCatching { app.settle() }.exceptionOrNull()!!
        // The frame right after decodeString is its caller. If decodeString is absent,
        // indexOfFirst gives -1 and the check falls on the top frame.
        val at = stop.stackTrace.indexOfFirst { it.methodName == "decodeString" }
        assertEquals("app.DiagnosticsViewHolder.setupView", stop.stackTrace[at + 1].let { it.className + "." + it.methodName })
        // Values set before the stop are still shown: the app identifier field holds the package
        // name.
        assertEquals(app.activity.packageName, (app.find("app_identifier") as TextView).text.toString())
    }

    @Test
    fun j34TheInAppCardShowsTitleAndSubtitle() {
        // The card's broadcast action is a hidden string (PrireRoActivity.kt:402): the test hands the intent to
        // the activity's receiver as that broadcast would.
        val activity = app.activity as PrireRoActivity
        // The receiver is an inner class, so it is built on this activity; the intent carries the
        // content, the style and a duration of 5 under the keys it reads.
        activity.InAppNotificationReceiver().onReceive(activity, Intent().putExtras(bundleOf(
            "data" to InAppNotificationContent("Keynote", "Starts in 5 minutes"),
            "notification_style" to InAppNotificationStyle(null, "#000000", "#000000", "#ffffff"),
            "notification_duration" to 5)))
        app.settle()
        // The view tree's dump quotes texts, so the quotes make these whole-text matches.
        assertTrue(app.viewTree().contains("\"Keynote\"") && app.viewTree().contains("\"Starts in 5 minutes\""))
    }

    @Test
    fun j44TheWatermarkShowsOverATestEventOnceTheEventListIsLeft() {
        // Set directly as active, with isTestEvent true and a user, without installing any event.
        ServiceLocator.eventRepository().activeEvent =
            PrireRoEvent(eid = "E1", pid = "p1", sessionData = Session(isTestEvent = true), user = User(email = "anna@guest.example"))
        val navController = (app.activity as PrireRoActivity).navController!!
        // Opening the event list and then leaving it for the landing screen is the path after
        // which the watermark must show.
        EventListFragment.eventListDirection().let { navController.navigate(it.actionId, it.arguments) }
        app.settle()
        navController.navigate(R.id.to_fragment_landing)
        app.settle()
        assertTrue(app.viewTree().contains("#watermark"))
    }
}
