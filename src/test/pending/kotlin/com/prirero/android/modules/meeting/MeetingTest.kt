package com.prirero.android.modules.meeting

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.AppTestRunner
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import stubs.server.BackendStub
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * J22: the new-meeting screen the backend stand-in describes: the people and durations to choose
 * from, the form, and the meeting the create action sends.
 */
@RunWith(AppTestRunner::class)
class MeetingTest {
    private lateinit var backend: BackendStub

    @Before
    fun start() {
        backend = BackendStub.start()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
    }

    @After
    fun stop() = backend.shutdown()

    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun open(): NewMeetingNavUi {
        val request = Request.Builder().url("${backend.nodeUrl()}/api/v1/eid/E1/bootstrap").build()
        val bootstrap = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        val mapper = ObjectMapperFactory.getObjectMapper()
        val navDoc = mapper.convertValue(mapper.readTree(bootstrap).path("navs").path("new_meeting"), NavDoc::class.java)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_PrireRo)
        val activity = controller.setup().get()
        val screen = NewMeetingNavUi().apply { arguments = bundleOf(NavFragment.NAV_DOC_KEY to navDoc) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        return screen
    }

    @Test
    fun aMeetingIsFilledInWithAParticipantADateAndADuration() {
        val screen = open()
        val view = screen.requireView()
        val presenter = screen.presenter
        val create = view.findViewById<Button>(R.id.createButton)
        assertFalse(create.isEnabled)
        assertEquals(View.GONE, view.findViewById<Button>(R.id.deleteButton).visibility)

        view.findViewById<TextInputLayout>(R.id.titleTextInputLayout).editText!!.setText("Partner meeting")
        idleUntil { screen.participantsLoaded() }
        presenter.selectRecipient((0 until 3).map { screen.recipient(it) }.first { it.token == "Ben Moss" })
        val chosen = view.findViewById<LinearLayout>(R.id.participantsContainerList)
        assertEquals("Ben Moss", chosen.getChildAt(0).findViewById<TextView>(R.id.text).text.toString())

        presenter.onDateSelected(DateTime.now(), 2030, 5, 14)
        presenter.onTimeSelected(10, 30)
        assertEquals("Tue 14 May 10:30", view.findViewById<TextInputLayout>(R.id.dateTextInputLayout).editText!!.text.toString())
        screen.onDurationSelected(60, "1 hour")
        assertEquals("1 hour", view.findViewById<TextInputLayout>(R.id.durationTextInputLayout).editText!!.text.toString())
        assertTrue(create.isEnabled)

        val meeting = presenter.buildMeetingParams()
        assertEquals("Partner meeting", meeting["title"])
        assertEquals(TimeUnit.MILLISECONDS.toSeconds(DateTime(2030, 5, 14, 10, 30).millis), meeting["start_ts"])
        assertEquals(mapOf("value" to 60), meeting["duration"])
        assertEquals(listOf(mapOf("_id" to "p2")), meeting["participants"])
    }

    private fun NewMeetingNavUi.participantsLoaded() =
        requireView().findViewById<View>(R.id.participantsSearchProgress).visibility == View.GONE &&
            (requireView().findViewById<android.widget.AutoCompleteTextView>(R.id.participantsAutoCompleteContainerEdit).adapter?.count ?: 0) == 3

    private fun NewMeetingNavUi.recipient(position: Int) =
        requireView().findViewById<android.widget.AutoCompleteTextView>(R.id.participantsAutoCompleteContainerEdit)
            .adapter.getItem(position) as com.prirero.android.models.Recipient
}
