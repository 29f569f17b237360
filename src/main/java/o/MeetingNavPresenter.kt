/*
 * Drives a meeting form. It takes an existing meeting from the MeetingNavDoc when one is present,
 * fills a recipient dropdown and a duration list, and tracks the fields the user edits.
 * loadMeeting sets up this state and then hands participants to setParticipants, either at once
 * with an empty list or after a load in the UI's lifecycle coroutine scope. Each edit callback
 * calls updateCreateButton to enable or disable creation. createMeeting turns the state into a
 * params map with buildParams and runs the document's action-button app script.
 */
package o

import android.graphics.Color
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.Recipient
import com.prirero.android.modules.meeting.NewMeetingNavUi
import com.prirero.android.modules.meeting.NewMeetingNavUi.DurationItem
import com.prirero.android.modules.meeting.data.MeetingData
import com.prirero.android.modules.meeting.data.MeetingNavDoc
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class MeetingNavPresenter private constructor(
        view: NewMeetingNavUi?,
        meetingNavDoc: MeetingNavDoc?,
        rootView: View?,
        val recipientAdapter: ArrayAdapter<Recipient>,
        private val durationsAdapter: ArrayAdapter<DurationItem>,
        private val repository: EventRepository
) : BasePresenter(view, meetingNavDoc, rootView) {
    var activePerson: String? = null
    private var createButtonColor: Int = 0
    var meeting: MeetingData? = null
    private var title: String? = null
    private var location: String? = null
    /**
     * Milliseconds since the epoch; 0 means no start has been picked, and updateCreateButton then
     * keeps the create button disabled.
     */
    private var startTimeMillis: Long = 0
    /**
     * Duration value matched against each duration item's "duration" entry; 0 means none is
     * chosen.
     */
    var duration: Int = 0
    var notes: String? = null
    var valueFinder: ValueFinder? = null

    /**
     * Set only by loadMeeting, so setParticipants, loadDurations and showMeeting act on an
     * existing meeting only after loadMeeting has run.
     */
    private var hasMeeting: Boolean = false
    /**
     * Date from onDateSelected, held until onTimeSelected combines it with the picked time.
     */
    private var pickedYear: Int = 0
    private var pickedMonth: Int = 0
    private var pickedDay: Int = 0

    override fun getNavFragment(): NewMeetingNavUi {
        return super.getNavFragment()!! as NewMeetingNavUi
    }

    /**
     * Cast of the base presenter's navDoc; the cast throws if navDoc is not a MeetingNavDoc.
     */
    private val meetingDoc: MeetingNavDoc
        get() = navDoc as MeetingNavDoc

    override fun getCallbacks(): BasePresenter.Callbacks? {
        return null
    }

    @Deprecated("")
    override fun getFragment(): CoreFragment {
        return super.getFragment()
    }

    /**
     * Recipients in the order they were added; selectedIds and buildParams both read from this
     * list.
     */
    val selectedRecipients = arrayListOf<Recipient>()

    /**
     * Runs after the property initializers above it, so loadButtonColor (called through
     * initialize) sees initialized fields.
     */
    init {
        initialize()
    }

    constructor(ui: NewMeetingNavUi?,
                doc: MeetingNavDoc?,
                view: View?,
                recipientAdapter: ArrayAdapter<Recipient>,
                durationsAdapter: ArrayAdapter<DurationItem>) : this(ui, doc, view, recipientAdapter, durationsAdapter, eventRepository())

    fun loadMeeting() {
        hasMeeting = meetingDoc.meetingData != null

        if (hasMeeting) {
            meeting = meetingDoc.meetingData
            title = meeting?.title
            location = meeting?.location
            // The stored start time is in seconds; for example 1,700 s becomes 1,700,000 ms here,
            // and buildParams divides by 1000 again.
            startTimeMillis = 1000 * (meeting?.startTime ?: 0L)
            duration = meeting?.duration?.value ?: 0
            notes = meeting?.notes
        }

        // With on-demand search nothing is preloaded, and the dropdown is filled later through
        // setRecipients.
        if (meetingDoc.isSearchOnDemand) {
            setParticipants(eventRepository().activeEvent.pid, arrayListOf())
        } else {
            val navFragment = navFragment
            navFragment.showLoadingParticipantsProgressBar()

            val pid = eventRepository().activeEvent.pid
            (navUi as NewMeetingNavUi?)?.lifecycleScope?.launch {
                val participants = meetingDoc.loadParticipantsDataSource(valueFinder, pid)
                setParticipants(pid, participants ?: arrayListOf())
            }
        }

        loadDurations()
    }

    /**
     * Called only when hasMeeting is true, which is the case that makes the non-null assertion
     * hold.
     */
    private fun addParticipants(data: MeetingData?) {
        data!!.participants.forEach { participant ->
            addRecipient(participant.toRecipient())
        }
    }

    fun setParticipants(activePersonId: String, targetAudiencePersonalData: List<Map<String, Any>>) {
        if (hasMeeting) {
            // Existing participants are added before fillRecipients runs, so its selectedIds check
            // keeps them out of the dropdown.
            addParticipants(meeting)
        }
        fillRecipients(activePersonId, targetAudiencePersonalData)

        val navFragment = navFragment
        navFragment.hideLoadingParticipantsProgressBar()
    }

    /**
     * Rebuilds the dropdown from raw person maps. It skips the active person and anyone already
     * selected.
     */
    private fun fillRecipients(activePersonId: String, personMapDataList: List<Map<String, Any>>) {
        recipientAdapter.clear()
        for (personMapData in personMapDataList) {
            val recipient = personMapData.toRecipient()
            if (activePersonId != recipient.id && !selectedIds.contains(recipient.id)) {
                recipientAdapter.add(recipient)
            }
        }
    }

    private fun loadDurations() {
        val durationsList = meetingDoc.durationsList
        (durationsList.dataSource.source as? List<Map<String, Any>>)?.map {
            DurationItem(it, durationsList.mustacheTemplates)
        }?.let {
            durationsAdapter.addAll(it)

            if (hasMeeting) {
                val navFragment = navFragment
                navFragment.showDurationText(durationTitle(duration))
            }
        }
    }

    /**
     * Scans the duration items in order and returns the first title whose numeric "duration"
     * equals the argument. For example, 30 matches {"duration": 30.0, "title": "30 min"} because
     * 30.0.toInt() is 30. Returns "" when nothing matches or the adapter is empty.
     */
    private fun durationTitle(duration: Int): String {
        var title = ""
        val count = durationsAdapter.count
        if (count > 0) {
            for (i in 0 until count) {
                val item = durationsAdapter.getItem(i)!!
                val obj = item.values["duration"]

                val number = CouchTyper.toNumber(obj)
                if (number != null && number.toInt() == duration) {
                    title = CouchTyper.toString(item.values["title"], "")
                    break
                }
            }
        }
        return title
    }

    fun addRecipient(recipient: Recipient) {
        // Excludes the active event's own person and duplicate ids. The recipient moves from the
        // dropdown to the selected rows.
        if (recipient.id != repository.activeEvent.pid && !selectedIds.contains(recipient.id)) {
            val navFragment = navFragment
            navFragment.addRecipientRowView(recipient)
            selectedRecipients.add(recipient)
            recipientAdapter.remove(recipient)
            updateCreateButton()
        }
    }

    override fun initialize() {
        super.initialize()
        loadButtonColor()
    }

    private fun loadButtonColor() {
        // The button colour comes from the events list nav bar colour in the theme, with a fixed
        // fallback when ColorHelper rejects the text.
        val createButtonTextColorString = ThemeHelper.theme.config
                .getNav("eventslist_nav")
                .path("navigation_bar")
                .path("background_color").asText()
        createButtonColor = ColorHelper.colorOrDefault(createButtonTextColorString, Color.parseColor("#FFFB4F15"))
    }

    override fun destroy() {
        super.destroy()
    }

    /**
     * Unlike fillRecipients, this does not exclude the active person. It records that person and
     * opens the dropdown after refreshing it.
     */
    fun setRecipients(activePerson: String?, personMapDataList: List<Map<String, Any>>) {
        recipientAdapter.clear()
        for (personMapData in personMapDataList) {
            val recipient = personMapData.toRecipient()
            if (!selectedIds.contains(recipient.id)) {
                recipientAdapter.add(recipient)
            }
        }
        recipientAdapter.notifyDataSetChanged()

        navFragment.showDropDown()
        this.activePerson = activePerson
    }

    /**
     * Rebuilt from selectedRecipients on every read, so it always reflects the current selection.
     */
    private val selectedIds: Set<String>
        get() {
            val selectedIds = hashSetOf<String>()
            for (recipient in selectedRecipients) {
                selectedIds.add(recipient.id)
            }
            return selectedIds
        }

    fun showDurationPicker() {
        navFragment.showDurationDialog(durationsAdapter)
    }

    fun showDatePicker() {
        navFragment.showDatePickerDialog()
    }

    /**
     * now only seeds the time picker's initial hour and minute; the date arguments are kept for
     * onTimeSelected.
     */
    fun onDateSelected(now: DateTime, year: Int, month: Int, day: Int) {
        pickedYear = year
        pickedMonth = month
        pickedDay = day

        val nowHourOfDay = now.hourOfDay
        val nowMinuteOfHour = now.minuteOfHour
        navFragment.showTimePickerDialog(nowHourOfDay, nowMinuteOfHour, false)
    }

    fun onTimeSelected(hour24: Int, minute: Int) {
        // Joda builds this in the default time zone, using the year, month and day stored by
        // onDateSelected without change.
        startTimeMillis = DateTime(pickedYear, pickedMonth, pickedDay, hour24, minute).millis
        navFragment.showDateAndTime(startTimeMillis)
        updateCreateButton()
    }

    fun onTitleChanged(newTitle: String?) {
        title = newTitle
        updateCreateButton()
    }

    fun onLocationChanged(newLocation: String?) {
        location = newLocation
        updateCreateButton()
    }

    fun updateCreateButton() {
        // All five conditions must hold: non-empty title and location, at least one recipient, a
        // start time, and a non-zero duration.
        if (hasTitle() && !selectedRecipients.isEmpty() && hasLocation() && startTimeMillis != 0L && duration != 0) {
            navFragment.enableCreateMeetingButton(createButtonColor)
        } else {
            navFragment.disableCreateMeetingButton()
        }
    }

    private fun hasTitle(): Boolean {
        return !title.isNullOrEmpty()
    }

    private fun hasLocation(): Boolean {
        return !location.isNullOrEmpty()
    }

    fun createMeeting() {
        // Offline, the dialog is shown and the button state is left as it was.
        if (!NetworkStatus.isConnected()) {
            navFragment.showNoInternetConnectionDialog()
            return
        }

        navFragment.hideCreateButton()
        navFragment.showCreateProgressBar()

        val appScriptButton = meetingDoc.actions.actionButton
        appScriptButton.setParams(buildParams())
        // Only failures are handled here. onCreateFailed restores the create button and shows the
        // error text.
        appScriptsExecutor().executeAppScript(appScriptButton) { throwable -> onCreateFailed(throwable.message) }
    }

    fun onCreateFailed(message: String?) {
        navFragment.hideCreateProgressBar()
        navFragment.showCreateButton()
        Toaster.show(message)
    }

    /**
     * Missing text fields become "". start_ts is in seconds, so 1,700,500 ms becomes 1,700 after
     * integer division. Participants are sent as ids only.
     */
    fun buildParams(): Map<String, Any> {
        val params = HashMap<String, Any>()
        params["title"] = title ?: ""
        val participantIds = ArrayList<String>()
        for (recipient in selectedRecipients) {
            participantIds.add(recipient.id)
        }
        params["participants"] = participantIds
        params["location"] = location ?: ""
        params["start_ts"] = startTimeMillis / 1000
        params["duration"] = duration
        params["notes"] = notes ?: ""
        return params
    }

    fun showMeeting() {
        // An existing meeting is shown read-only in effect: create is hidden and delete is
        // offered. A new meeting starts with create visible but disabled.
        if (hasMeeting) {
            navFragment.showTitleText(title)
            navFragment.showLocationText(location)
            navFragment.showDateAndTime(startTimeMillis)
            navFragment.showNotesText(notes)
            navFragment.hideCreateButton()
            navFragment.showDeleteButton()
        } else {
            navFragment.hideDeleteButton()
            navFragment.disableCreateMeetingButton()
            navFragment.showCreateButton()
        }
    }

    companion object {
        /**
         * A missing "id" gives an empty id. The name is built from top-level fname/lname, or else
         * from the nested "doc" map, and is empty when neither key exists.
         */
        private fun Map<String, Any>.toRecipient(): Recipient {
            val id = if (this.containsKey("id")) this["id"].toString() else ""
            var name = ""

            if (this.containsKey("fname")) {
                name = "${this["fname"]} ${this["lname"]}"
            } else if (this.containsKey("doc")) {
                val personMap = this["doc"] as HashMap<String, Any>
                name = "${personMap["fname"]} ${personMap["lname"]}"
            }

            return Recipient(id, name)
        }
    }
}
