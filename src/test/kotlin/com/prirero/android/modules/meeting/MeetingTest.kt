/*
 * Drives the new-meeting screen (NewMeetingNavUi) through NavDocScreens, whose backend stub serves
 * event E1 and keeps the records posted to it. Tests fill the form through the view and the
 * presenter, take the params the presenter builds, and post them themselves through the
 * repository's service to the stub's meetings/save script. They then look in the stub's store for
 * the result. Other tests cover editing from meeting_data put into the stored navigation, the
 * offline path with NetworkUtils forced off and then reset, the date picker, and the duration
 * dialog surviving an activity rebuild.
 */
package com.prirero.android.modules.meeting

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.AppTestRunner
import com.prirero.android.NavDocScreens
import com.prirero.android.PrireRoActivity
import com.tevapharm.tevameetings.R
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import o.AppState
import o.NetworkUtils
import o.ServiceLocator
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The new-meeting screen the backend stand-in describes: the people and durations to choose
 * from, the form, the meeting the create action sends, and a meeting opened for editing, which its
 * delete removes. The action's URL is built at a hidden site (AppScriptsExecutor); from there on the
 * test sends the meeting as the executor does.
 */
@RunWith(AppTestRunner::class)
class MeetingTest {
    /**
     * Each test gets a fresh NavDocScreens, and the system clock is moved forward 5 seconds right
     * after it is made, before any screen opens.
     */
    private val screens = NavDocScreens().also { ShadowSystemClock.advanceBy(Duration.ofSeconds(5)) }

    /**
     * Shuts down the backend stub that belongs to this test's NavDocScreens.
     */
    @After
    fun stop() = screens.backend.shutdown()

    @Test
    fun aMeetingFilledInWithAParticipantADateAndADurationIsCreated() {
        val screen = screens.open<NewMeetingNavUi>(R.id.to_fragment_new_meeting, "new_meeting")
        val view = screen.requireView()
        val presenter = screen.presenter
        val create = view.findViewById<Button>(R.id.createButton)
        // With the form empty, create starts disabled, and delete stays gone because no existing
        // meeting is being edited.
        assertFalse(create.isEnabled)
        assertEquals(View.GONE, view.findViewById<Button>(R.id.deleteButton).visibility)

        view.findViewById<TextInputLayout>(R.id.titleTextInputLayout).editText!!.setText("Partner meeting")
        // Participants load asynchronously, so the test waits until the search progress is gone
        // and the dropdown holds three recipients.
        screens.waitFor { screen.participantsLoaded() }
        // Picks the recipient by token rather than by position, so the adapter's order doesn't
        // matter; the saved record is expected to list this person as p2.
        presenter.selectRecipient((0 until 3).map { screen.recipient(it) }.first { it.token == "Ben Moss" })
        val chosen = view.findViewById<LinearLayout>(R.id.participantsContainerList)
        assertEquals("Ben Moss", chosen.getChildAt(0).findViewById<TextView>(R.id.text).text.toString())

        // 14 May 2030 falls on a Tuesday, which the field's "Tue 14 May 10:30" below must match.
        presenter.onDateSelected(DateTime.now(), 2030, 5, 14)
        presenter.onTimeSelected(10, 30)
        assertEquals("Tue 14 May 10:30", view.findViewById<TextInputLayout>(R.id.dateTextInputLayout).editText!!.text.toString())
        view.findViewById<View>(R.id.selectDurationButton).performClick()
        screens.idle()
        val durations = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Picks row 1 of the duration list, which the field then shows as "1 hour" and the params
        // carry as a value of 60.
        durations.performItemClick(durations.adapter.getView(1, null, durations), 1, 1)
        screens.idle()
        assertEquals("1 hour", view.findViewById<TextInputLayout>(R.id.durationTextInputLayout).editText!!.text.toString())
        // With title, participant, date and duration all filled, create is now enabled.
        assertTrue(create.isEnabled)

        val meeting = presenter.buildMeetingParams()
        // start_ts is in whole seconds: Joda's epoch milliseconds for 10:30 local time on 14 May
        // 2030, divided down by TimeUnit.
        assertEquals(TimeUnit.MILLISECONDS.toSeconds(DateTime(2030, 5, 14, 10, 30).millis), meeting["start_ts"])
        assertEquals(mapOf("value" to 60), meeting["duration"])
        val repository = ServiceLocator.eventRepository()
        // Posts the meeting straight to the stub's meetings/save script through the repository's
        // service, with buildParams shaping the body.
        runBlocking { repository.service.postMap(screens.backend.nodeUrl() + "/api/v1/eid/E1/js/meetings/save", repository.buildParams(meeting), emptyMap()) }
        // last() takes the most recently stored meeting, the one just saved.
        val saved = screens.backend.store().stored("E1", "meetings").last()
        assertEquals("Partner meeting", saved["title"])
        assertEquals("p1", saved["organizer"])
        // The stub is expected to set the current user p1 as organizer and to keep participants as
        // id references only.
        assertEquals(listOf(mapOf("_id" to "p2")), saved["participants"])
    }

    @Test
    fun aMeetingOpenedForEditingShowsItsFieldsAndItsDeleteRemovesIt() {
        val documents = AppState.getInstance().documents
        // Rewrites the stored navigation so the new_meeting document carries meeting_data for mt1
        // before the screen opens; its duration value 30 is expected to show as "30 minutes".
        AppState.getInstance().storeNavigation(documents + ("new_meeting" to documents.getValue("new_meeting") + ("meeting_data" to
            mapOf("id" to "mt1", "title" to "Partner sync", "start_ts" to 1904992200L, "duration" to mapOf("value" to 30)))))
        val screen = screens.open<NewMeetingNavUi>(R.id.to_fragment_new_meeting, "new_meeting")
        val view = screen.requireView()
        assertEquals("Partner sync", view.findViewById<TextInputLayout>(R.id.titleTextInputLayout).editText!!.text.toString())
        // The duration field fills later than the title, so the test waits until it is non-empty.
        screens.waitFor { view.findViewById<TextInputLayout>(R.id.durationTextInputLayout).editText!!.text.isNotEmpty() }
        assertEquals("30 minutes", view.findViewById<TextInputLayout>(R.id.durationTextInputLayout).editText!!.text.toString())

        view.findViewById<Button>(R.id.deleteButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screens.idle()
        // After the confirmation, the delete's params are read from the nav doc's action button;
        // they carry only the meeting id.
        val delete = screen.presenter.navDoc.actions.actionButton.params!!
        assertEquals(mapOf("id" to "mt1"), delete)
        val repository = ServiceLocator.eventRepository()
        runBlocking { repository.service.postMap(screens.backend.nodeUrl() + "/api/v1/eid/E1/js/meetings/save", repository.buildParams(delete), emptyMap()) }
        // Deleting goes through the same save script as creating, and it has worked when no stored
        // meeting keeps _id mt1.
        assertTrue(screens.backend.store().stored("E1", "meetings").none { it["_id"] == "mt1" })
    }

    @Test
    fun withoutAConnectionTheCreateActionShowsTheNoInternetDialog() {
        val screen = screens.open<NewMeetingNavUi>(R.id.to_fragment_new_meeting, "new_meeting")
        // Forces the offline state; the finally block calls setConnected(null) even if an
        // assertion fails, so the forced value doesn't carry into other tests.
        NetworkUtils.setConnected(false)
        try {
            screen.presenter.onCreateClicked()
            screens.idle()
            assertTrue(screen.activityFragmentManager!!.findFragmentByTag("no_internet_dialog") != null)
            // The create button stays visible after the dialog appears.
            assertEquals(View.VISIBLE, screen.requireView().findViewById<Button>(R.id.createButton).visibility)
        } finally {
            NetworkUtils.setConnected(null)
        }
    }

    /** The date picker offers the months after the current one. */
    @Test
    fun theDatePickerOffersTheMonthsAfterTheCurrentOne() {
        val screen = screens.open<NewMeetingNavUi>(R.id.to_fragment_new_meeting, "new_meeting")
        screen.requireView().findViewById<View>(R.id.selectDateButton).performClick()
        screens.idle()
        // The picker is shown as a child of the screen, and single() fails unless there is exactly
        // one.
        val picker = screen.childFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().single()
        val months = picker.requireDialog().findViewById<RecyclerView>(com.google.android.material.R.id.mtrl_calendar_months)
        // More than one month page means the calendar reaches beyond the current month.
        assertTrue(months.adapter!!.itemCount > 1)
    }

    /** The duration dialog, made anew on a rotation, still lists the durations and sets the one chosen. */
    @Test
    fun theDurationDialogMadeAnewOnARotationStillSetsTheChosenDuration() {
        screens.open<NewMeetingNavUi>(R.id.to_fragment_new_meeting, "new_meeting").apply {
            requireView().findViewById<View>(R.id.selectDurationButton).performClick()
            screens.idle()
            // recreate() rebuilds the activity while the duration dialog is open, so the screen
            // and dialog used below are the rebuilt ones, not the instance opened here.
            requireActivity().recreate()
        }
        screens.idle()
        // After the rebuild exactly one activity is resumed; single() fails otherwise.
        val activity = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single() as PrireRoActivity
        // The rebuilt NewMeetingNavUi is found as the nav host's primary navigation fragment.
        val screen = activity.navHostContainer!!.getFragment<NavHostFragment>().childFragmentManager.primaryNavigationFragment as NewMeetingNavUi
        val durations = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The rebuilt dialog's list fills asynchronously, so the test waits for more than one
        // entry before picking row 1.
        screens.waitFor { durations.adapter.count > 1 }
        durations.performItemClick(durations.adapter.getView(1, null, durations), 1, 1)
        screens.idle()
        assertEquals("1 hour", screen.requireView().findViewById<TextInputLayout>(R.id.durationTextInputLayout).editText!!.text.toString())
    }

    /**
     * True once the participant search progress is gone and the autocomplete adapter holds exactly
     * three entries; a missing adapter counts as zero.
     */
    private fun NewMeetingNavUi.participantsLoaded() =
        requireView().findViewById<View>(R.id.participantsSearchProgress).visibility == View.GONE &&
            (requireView().findViewById<android.widget.AutoCompleteTextView>(R.id.participantsAutoCompleteContainerEdit).adapter?.count ?: 0) == 3

    /**
     * Reads the recipient at the given position of the autocomplete adapter; the cast fails if
     * that item is not a Recipient.
     */
    private fun NewMeetingNavUi.recipient(position: Int) =
        requireView().findViewById<android.widget.AutoCompleteTextView>(R.id.participantsAutoCompleteContainerEdit)
            .adapter.getItem(position) as com.prirero.android.models.Recipient
}
