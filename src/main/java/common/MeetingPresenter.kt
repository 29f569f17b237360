package common

import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.models.Recipient
import com.prirero.android.modules.meeting.NewMeetingNavUi
import com.prirero.android.modules.meeting.data.MeetingData
import com.prirero.android.modules.meeting.data.MeetingNavDoc
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import o.NavHolder
import o.NetworkUtils
import o.ParticipantSearchController
import o.ServiceLocator
import org.joda.time.DateTime
import java.util.concurrent.TimeUnit

/**
 * The new (or edited) meeting screen's logic: the meeting's title, place, start, duration, notes and
 * participants as the person enters them, the durations and people to choose from (the nav doc's
 * lists), and the app script that saves the meeting. The create button is enabled once the meeting
 * has a title, a start and a duration.
 */
class MeetingPresenter(
    fragment: NewMeetingNavUi,
    navDoc: MeetingNavDoc,
    rootView: View,
    private val recipientAdapter: ArrayAdapter<Recipient>,
    private val durationsAdapter: ArrayAdapter<NewMeetingNavUi.DurationOption>
) : NavHolder<MeetingNavDoc, NewMeetingNavUi>(fragment, navDoc, rootView), ParticipantSearchController {

    /**
     * The meeting being edited, or null for a new one.
     */
    val meetingData: MeetingData? = navDoc.meetingData

    var recipients: MutableList<Recipient>? = mutableListOf()

    /**
     * The participants of the edited meeting the person took off.
     */
    val removedRecipients: MutableList<Recipient> = mutableListOf()

    var title: String? = null
    var location: String? = null
    var notes: String? = null

    /**
     * In minutes.
     */
    var duration: Int = 0

    /**
     * In milliseconds, null until a date and time are picked.
     */
    var startTime: Long? = null

    var searchQuery: String? = null
    var searchJob: Job? = null

    private var pickedDate: DateTime? = null

    override fun holder(): Holder? = null

    fun onCreate() {
        meetingData?.let { meeting ->
            title = meeting.title
            location = meeting.location
            notes = meeting.notes
            duration = meeting.duration?.value ?: 0
            startTime = meeting.startTime?.let { TimeUnit.SECONDS.toMillis(it) }
            meeting.participants.forEach { recipients!!.add(Recipient(it, navDoc.participants.mustacheTemplates)) }
        }
    }

    fun onViewReady() {
        val ui = fragment ?: return
        ui.showTitleText(title)
        ui.showLocationText(location)
        ui.showNotesText(notes)
        startTime?.let { ui.showDateAndTime(it) }
        recipients!!.forEach { ui.addRecipientRowView(it) }
        if (meetingData?.meetingId != null) ui.showDeleteButton() else ui.hideDeleteButton()
        updateCreateButton()

        ui.viewLifecycleOwner.lifecycleScope.launch {
            val durations = navDoc.durationsList.sourceLoader?.load<List<Map<String, Any?>>>()
                ?.catch { ErrorReporter.report(it) }?.firstOrNull() ?: emptyList()
            durationsAdapter.clear()
            durationsAdapter.addAll(durations.map { NewMeetingNavUi.DurationOption(it, navDoc.durationsList.mustacheTemplates) })
            // An edited meeting shows the title of its duration.
            (0 until durationsAdapter.count).map { durationsAdapter.getItem(it)!! }
                .firstOrNull { duration > 0 && CouchTyper.toInteger(it.values["duration"]) == duration }
                ?.let { ui.showDurationText(it.toString()) }

            if (!navDoc.isSearchOnDemand) {
                ui.showLoadingParticipantsProgressBar()
                val participants = navDoc.loadParticipantsDataSource(null, "") ?: emptyList()
                showParticipants(participants)
                ui.hideLoadingParticipantsProgressBar()
            }
        }
    }

    fun updateTitle(text: String) {
        title = text
        updateCreateButton()
    }

    fun updateLocation(text: String) {
        location = text
    }

    fun updateDuration() {
        updateCreateButton()
    }

    fun selectRecipient(recipient: Recipient) {
        // A person is added once.
        if (recipients!!.none { it.id == recipient.id }) {
            recipients!!.add(recipient)
            removedRecipients.removeAll { it.id == recipient.id }
            fragment?.addRecipientRowView(recipient)
        } else {
            fragment?.updateAutocompleteField(null)
        }
    }

    override fun showSearchResults(searchTerm: String?, participants: List<Map<String, Any?>>) {
        searchQuery = searchTerm
        showParticipants(participants)
        fragment?.showDropDown()
    }

    private fun showParticipants(participants: List<Map<String, Any?>>) {
        recipientAdapter.clear()
        recipientAdapter.addAll(participants.map { Recipient(it, navDoc.participants.mustacheTemplates) })
        recipientAdapter.notifyDataSetChanged()
    }

    fun onDateClicked() {
        fragment?.showDatePickerDialog()
    }

    /**
     * The day is kept, and the time is asked next, starting from the time now.
     */
    fun onDateSelected(now: DateTime, year: Int, month: Int, dayOfMonth: Int) {
        pickedDate = DateTime(year, month, dayOfMonth, now.hourOfDay, now.minuteOfHour)
        fragment?.showTimePickerDialog(now.hourOfDay, now.minuteOfHour, true)
    }

    fun onTimeSelected(hourOfDay: Int, minute: Int) {
        val date = pickedDate ?: DateTime.now()
        val start = date.withTime(hourOfDay, minute, 0, 0).millis
        startTime = start
        fragment?.showDateAndTime(start)
        updateCreateButton()
    }

    fun onDurationClicked() {
        fragment?.showDurationDialog(durationsAdapter)
    }

    /**
     * The meeting as the app script takes it: start in seconds, duration in minutes, participants
     * by id.
     */
    fun buildMeetingParams(): Map<String, Any> {
        val meeting = HashMap<String, Any>()
        meetingData?.meetingId?.let { meeting["id"] = it }
        meeting["title"] = title ?: ""
        meeting["location"] = location ?: ""
        meeting["notes"] = notes ?: ""
        startTime?.let { meeting["start_ts"] = TimeUnit.MILLISECONDS.toSeconds(it) }
        meeting["duration"] = mapOf("value" to duration)
        meeting["participants"] = recipients!!.map { mapOf("_id" to it.id) }
        meeting["removed_participants"] = removedRecipients.map { mapOf("_id" to it.id) }
        return meeting
    }

    /**
     * Runs the nav doc's action with the meeting; while it runs the button is replaced by progress
     * (without a connection, the no-internet dialog shows instead).
     * The script's events (closing the screen) follow its reply; a failure brings the button back.
     */
    fun onCreateClicked() {
        val ui = fragment ?: return
        if (!NetworkUtils.isConnected()) {
            ui.showNoInternetConnectionDialog()
            return
        }
        val action = navDoc.actions.actionButton
        action.params = buildMeetingParams()
        ui.hideCreateButton()
        ui.showCreateProgressBar()
        ui.viewLifecycleOwner.lifecycleScope.launch {
            ServiceLocator.appScriptsExecutor().executeAppScriptFlow<Any>(action)
                .catch { error ->
                    ErrorReporter.report(error)
                    ui.hideCreateProgressBar()
                    ui.showCreateButton()
                    ui.showToastMessage(ui.trHelper.translate("newmeeting_nav.error"))
                }
                .collect()
        }
    }

    private fun updateCreateButton() {
        val ui = fragment ?: return
        if (!title.isNullOrBlank() && startTime != null && duration > 0) {
            ui.enableCreateMeetingButton(0)
        } else {
            ui.disableCreateMeetingButton()
        }
    }
}
