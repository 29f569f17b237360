/*
 * Builds the form fragment for creating or editing a meeting: a title, participants, location,
 * date, duration and notes. Views and the two list adapters are bound in onViewCreated, and the
 * presenter is built from them in onActivityCreated. Listeners are wired in onStart and cleared in
 * onDestroyView. User input flows from the views to MeetingPresenter, which calls back into the
 * show/hide/enable methods here to update the screen. DurationOption renders and translates the
 * mustache templates for each entry in the duration picker list.
 */
package com.prirero.android.modules.meeting

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.fasterxml.jackson.databind.node.NullNode
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.adapters.recyclerviews.ListRecyclerAdapter
import com.prirero.android.dialogs.DurationSelectDialog
import com.prirero.android.dialogs.NoInternetDialog
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.Recipient
import com.prirero.android.modules.meeting.data.MeetingNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.RenderValues
import com.tevapharm.tevameetings.R

import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import o.MainApplication
import o.ServiceLocator
import common.ErrorReporter
import common.MeetingPresenter
import common.ViewUtils.Companion.setOnClickDebounced
import common.ViewUtils.Companion.setOnTextChangedDebounced
import common.ViewUtils.DebouncedTextWatcher
import kotlinx.coroutines.launch
import o.DeviceUtils
import o.ErrorLogger
import o.ParticipantSearchTask
import o.TemplateRenderer
import o.TranslationLookup
import java.util.Calendar

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * The class implements OnDurationSelectedListener so DurationSelectDialog can report a choice back
 * here; the same listener is reattached when the dialog is recreated.
 */
class NewMeetingNavUi : NavFragment<MeetingNavDoc, MeetingPresenter>(R.layout.new_meeting_nav),
    DurationSelectDialog.OnDurationSelectedListener {

    /**
     * Stays null until onActivityCreated; reading presenter before then throws, because the getter
     * uses !!.
     */
    private var _presenter: MeetingPresenter? = null
    val presenter: MeetingPresenter
        get() = _presenter!!

    /**
     * Every lateinit view is assigned in onViewCreated, and touching one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleTextInput: TextInputLayout
    private lateinit var participantsContainerView: TextInputLayout
    private lateinit var participantsAutoComplete: MaterialAutoCompleteTextView
    /**
     * This same instance is handed to MeetingPresenter, so whatever the presenter loads into it
     * becomes the autocomplete suggestion list.
     */
    private lateinit var recipientAdapter: ArrayAdapter<Recipient>
    private lateinit var locationTextInput: TextInputLayout
    private lateinit var dateTextInput: TextInputLayout
    private lateinit var durationTextInput: TextInputLayout
    private lateinit var notesTextInput: TextInputLayout
    private lateinit var createButton: Button
    private lateinit var createProgressBar: ProgressBar
    private lateinit var deleteMeeting: Button
    private lateinit var selectDateButton: Button
    private lateinit var selectDurationButton: Button
    private lateinit var participantsContainerList: LinearLayout
    private lateinit var participantsSearchProgress: ProgressBar
    /**
     * One adapter is shared by the presenter, which fills it, and by DurationSelectDialog, which
     * displays it.
     */
    private lateinit var durationsAdapter: ArrayAdapter<DurationOption>

    companion object {
        // A Joda pattern with short weekday name, two-digit day of month, full month name and
        // 24-hour hour:minute.
        const val DAYINWEEK_DAYINMONTH_MONTH_HOUR_MINUTE = "EEE dd MMMM HH:mm"
        // 1 second becomes 1000 ms, the quiet time before a participant search runs.
        private val SEARCH_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The suggestion row layout follows the contrast appearance: Dark gets the dark row, and
        // every other appearance gets the normal one.
        val layoutResId = if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Dark) {
            R.layout.recipient_suggestion_item_dark
        } else {
            R.layout.recipient_suggestion_item
        }
        // ArrayAdapter writes each item's toString() into the TextView with id R.id.text inside
        // the chosen row layout.
        recipientAdapter = ArrayAdapter(requireContext(), layoutResId, R.id.text)
        // simple_list_item_1 shows DurationOption.toString(), which is the rendered "title" value.
        durationsAdapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1)
        // A duration dialog the fragment manager made anew (rotation, process restore) gets its
        // listener and adapter again before it builds its list.
        (childFragmentManager.findFragmentByTag("duration_picker") as? DurationSelectDialog)?.let {
            it.setDurationSelectDialogListener(this)
            it.setDurationsAdapter(durationsAdapter)
        }
        titleTextInput = view.findViewById(R.id.titleTextInputLayout)
        participantsContainerView =
            view.findViewById(R.id.participantsAutoCompleteContainerLayout)
        participantsAutoComplete = view.findViewById(R.id.participantsAutoCompleteContainerEdit)
        participantsAutoComplete.setAdapter(recipientAdapter)
        locationTextInput = view.findViewById(R.id.locationTextInputLayout)
        dateTextInput = view.findViewById(R.id.dateTextInputLayout)
        durationTextInput = view.findViewById(R.id.durationTextInputLayout)
        notesTextInput = view.findViewById(R.id.notesTextInputLayout)
        createButton = view.findViewById(R.id.createButton)
        createProgressBar = view.findViewById(R.id.createProgressBar)
        deleteMeeting = view.findViewById(R.id.deleteButton)
        selectDateButton = view.findViewById(R.id.selectDateButton)
        selectDurationButton = view.findViewById(R.id.selectDurationButton)
        participantsContainerList = view.findViewById(R.id.participantsContainerList)
        participantsSearchProgress = view.findViewById(R.id.participantsSearchProgress)
    }

    /**
     * Runs after onViewCreated, so the adapters and views passed to the presenter already exist.
     * Hints, texts and the threshold are applied between presenter.onCreate and onViewReady, and
     * contrast styling comes last.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // navDoc!! throws if the fragment has no nav document at this point.
        _presenter = MeetingPresenter(
            this,
            navDoc!!,
            requireView(),
            recipientAdapter,
            durationsAdapter
        )

        presenter.onCreate()
        setFormHints(trHelper)
        setFormTexts(trHelper)
        setAutoCompleteFieldMinNumOfCharToType()
        presenter.onViewReady()
        styleUIForContrastMode()
    }

    private fun styleUIForContrastMode() {
        // In the Default appearance the layout's own colours are kept and nothing is restyled.
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) {
            return
        }

        // Applies Background3 to the scroll container through Themer, with an empty JSON node as
        // the second argument.
        Themer.applyView(view?.findViewById<View>(R.id.scroller), NullNode.getInstance(), ContrastModeColor.Background3)

        val inputLayouts = listOf(titleTextInput, participantsContainerView, locationTextInput,
            dateTextInput, durationTextInput, notesTextInput)

        // Each of the six inputs gets Foreground2 hints, Foreground1 text and a Background3 field
        // background, which matches the scroller.
        for (inputLayout in inputLayouts) {
            inputLayout.hintTextColor = ColorStateList
                .valueOf(contrastModeHelper.getColor(ContrastModeColor.Foreground2))
            inputLayout.editText?.apply {
                setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
                setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background3))
            }
        }
    }

    /**
     * All hints come from translation keys, so their text depends on the lookup's current
     * language.
     */
    private fun setFormHints(trHelper: TranslationLookup) {
        titleTextInput.hint = trHelper.translate("newmeeting_nav.title_placeholder")
        participantsContainerView.hint =
            trHelper.translate("newmeeting_nav.participants_placeholder")
        locationTextInput.hint = trHelper.translate("newmeeting_nav.location_placeholder")
        dateTextInput.hint = trHelper.translate("newmeeting_nav.date")
        durationTextInput.hint = trHelper.translate("newmeeting_nav.duration")
        notesTextInput.hint = trHelper.translate("newmeeting_nav.notes_placeholder")
    }

    private fun setFormTexts(trHelper: TranslationLookup) {
        createButton.text = trHelper.translate("newmeeting_nav.create_meeting")
        deleteMeeting.text = trHelper.translate("newmeeting_nav.delete")
    }

    private fun setAutoCompleteFieldMinNumOfCharToType() {
        // With a threshold of 1, suggestions can drop down after a single typed character.
        participantsAutoComplete.threshold = 1
    }

    /**
     * The order is: inflate a row for the recipient, wire its remove icon, then insert it at the
     * top of the list and clear the input.
     */
    fun addRecipientRowView(recipient: Recipient) {
        val newRecipientRowView = createRecipientRowView(recipient)
        addRecipientRowViewListeners(newRecipientRowView)
        updateAutocompleteField(newRecipientRowView)
    }

    fun createRecipientRowView(recipient: Recipient): ViewGroup {
        // The row is inflated against participantsContainerView for layout params only
        // (attachToRoot is false); updateAutocompleteField later adds it to
        // participantsContainerList.
        val newRecipientRowView =
            LayoutInflater.from(context).inflate(R.layout.selected_recipient_item,
                participantsContainerView, false) as ViewGroup

        newRecipientRowView.findViewById<TextView>(R.id.text).text = recipient.token
        // The Recipient is stored as the view tag so the remove click can recover it without a
        // separate lookup.
        newRecipientRowView.tag = recipient

        return newRecipientRowView
    }

    fun addRecipientRowViewListeners(recipientRowView: ViewGroup) {
        // Clicking the icon removes the recipient from presenter.recipients, records it in
        // removedRecipients, and removes the row view. recipients!! throws if the presenter has no
        // list.
        recipientRowView.findViewById<View>(R.id.icon).setOnClickListener {
            val clickedRecipientRowView = recipientRowView
            val recipient = clickedRecipientRowView.tag as Recipient

            presenter.recipients!!.remove(recipient)
            presenter.removedRecipients.add(recipient)
            participantsContainerList.removeView(clickedRecipientRowView)
        }
    }

    fun updateAutocompleteField(newRecipientRowView: ViewGroup?) {
        // Index 0 puts the newest recipient above earlier ones.
        participantsContainerList.addView(newRecipientRowView, 0)
        // Clearing the field fires the search watcher, but its isEmpty check skips the search for
        // the empty text.
        participantsAutoComplete.setText("")
    }

    /**
     * Only the "edit_meeting" action gets the presenter's meeting fields added; every other key
     * carries only the base class's params.
     */
    override fun addParamsToNavigationAction(actionKey: String, params: MutableMap<String, Any>) {
        super.addParamsToNavigationAction(actionKey, params)

        if ("edit_meeting" == actionKey) {
            params.putAll(presenter.buildMeetingParams())
        }
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    @Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
    private fun initListeners() {
        // Title, location and notes edits reach the presenter only after typing pauses, not on
        // every keystroke.
        titleTextInput.editText?.setOnTextChangedDebounced { text -> presenter.updateTitle(text) }
        locationTextInput.editText?.setOnTextChangedDebounced { text -> presenter.updateLocation(text) }
        notesTextInput.editText?.setOnTextChangedDebounced { text -> presenter.notes = text }

        participantsContainerView.editText?.let { editText ->
            editText.addTextChangedListener(DebouncedTextWatcher(SEARCH_DELAY_MILLIS) {
                with(presenter) {
                    // Search happens only when the nav doc marks it on demand, and only for
                    // non-empty text.
                    if (navDoc!!.isSearchOnDemand) {
                        if (!TextUtils.isEmpty(it)) {
                            // Drop the previous query and cancel any running search
                            searchQuery = null
                            searchJob?.cancel(null)
                            // searchQuery was just set to null, so currentSearchQuery is null, the
                            // condition below holds, and each non-empty pause starts a new search.
                            val currentSearchQuery = searchQuery

                            if (currentSearchQuery == null || !it.contains(currentSearchQuery)) {
                                searchQuery = null
                                // The job runs in the view lifecycle scope, so it is cancelled
                                // when the view is destroyed; fragment!! is the presenter's
                                // reference to this fragment.
                                searchJob = fragment!!.viewLifecycleOwner.lifecycleScope
                                    .launch { ParticipantSearchTask(it, this@with)() }
                            }
                        }
                    }
                }
            })
        }

        // The object satisfies both click interfaces; only the AdapterView callback acts, and the
        // BaseRowInfo one is empty.
        participantsAutoComplete.onItemClickListener =
            object : ListRecyclerAdapter.OnItemClickListener, AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The item comes from recipientAdapter, so the cast to Recipient holds for its
                    // entries.
                    val recipient = parent?.getItemAtPosition(position) as Recipient
                    presenter.selectRecipient(recipient)
                }

                override fun onItemClick(baseRowInfo: BaseRowInfo) {}
            }

        // The debounced click handlers keep rapid repeated taps from opening several dialogs or
        // sending several create requests.
        deleteMeeting.setOnClickDebounced {
            showDeleteAlertDialog()
        }

        createButton.setOnClickDebounced {
            presenter.onCreateClicked()
        }

        selectDateButton.setOnClickDebounced {
            presenter.onDateClicked()
        }

        selectDurationButton.setOnClickDebounced {
            presenter.onDurationClicked()
        }
    }

    /**
     * Click handlers are detached so the destroyed view's buttons no longer call into the
     * presenter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        titleTextInput.editText?.addTextChangedListener(null)
        locationTextInput.editText?.addTextChangedListener(null)
        notesTextInput.editText?.addTextChangedListener(null)
        participantsContainerView.editText?.addTextChangedListener(null)
        participantsAutoComplete.onItemClickListener = null
        deleteMeeting.setOnClickListener(null)
        createButton.setOnClickListener(null)
        selectDateButton.setOnClickListener(null)
        selectDurationButton.setOnClickListener(null)
    }

    override fun onDurationSelected(duration: Int?, durationText: String) {
        // The label is translated before display; a null duration is stored as 0, and then the
        // presenter recomputes from it.
        durationTextInput.editText?.setText(trHelper.translate(durationText))
        presenter.duration = duration ?: 0
        presenter.updateDuration()
    }

    fun showDurationText(durationText: String?) {
        durationTextInput.editText?.setText(trHelper.translate(durationText))
    }

    override fun onStop() {
        // The keyboard is hidden before super.onStop(), while the activity is still available.
        DeviceUtils.hideKeyboard(activity)
        super.onStop()
    }

    /**
     * The timestamp is read as epoch milliseconds in the device's default zone, then printed with
     * the weekday/day/month/time pattern.
     */
    fun showDateAndTime(timestamp: Long) {
        val date = DateTime(timestamp,
            DateTimeZone.forID(TimeZone.getDefault().id))
        val fmt = DateTimeFormat.forPattern(DAYINWEEK_DAYINMONTH_MONTH_HOUR_MINUTE)
        val printedDateTime = fmt.print(date)
        dateTextInput.editText?.setText(printedDateTime)
    }

    fun showDurationDialog(durationsAdapter: ArrayAdapter<DurationOption>) {
        // A fresh dialog gets the listener and shared adapter before show.
        val durationSelectDialog = DurationSelectDialog()
        durationSelectDialog.setDurationSelectDialogListener(this)
        durationSelectDialog.setDurationsAdapter(durationsAdapter)
        // The "duration_picker" tag must match the lookup in onViewCreated, or a recreated dialog
        // would lose its listener and adapter.
        durationSelectDialog.show(childFragmentManager, "duration_picker")
    }

    fun showDatePickerDialog() {
        val datePickerCalendarConstraintsBuilder = CalendarConstraints.Builder()
        // The picker starts and opens at the current month and offers the months after it; the
        // validator also disables days before the current UTC instant.
        datePickerCalendarConstraintsBuilder.setStart(DateTime.now().millis)
        datePickerCalendarConstraintsBuilder.setOpenAt(DateTime.now().millis)
        datePickerCalendarConstraintsBuilder.setValidator(
            DateValidatorPointForward.from(Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis)
        )

        // The date picker is built with the constraints above, and its result goes only to the
        // positive-button listener.
        val datePickerBuilder = MaterialDatePicker.Builder.datePicker()
        datePickerBuilder.setCalendarConstraints(datePickerCalendarConstraintsBuilder.build())
        val picker = datePickerBuilder.build()

        picker.addOnPositiveButtonClickListener { selection ->
            val date = DateTime(selection, DateTimeZone.UTC)
            val year = date.year
            val month = date.monthOfYear
            val dayOfMonth = date.dayOfMonth

            // monthOfYear is 1 to 12; the current time is passed along with the chosen year, month
            // and day.
            presenter.onDateSelected(DateTime.now(), year, month, dayOfMonth)
        }
        picker.show(
            childFragmentManager,
            picker.toString()
        )
    }

    @Suppress("NAME_SHADOWING")
    fun showTimePickerDialog(hour: Int, minute: Int, is24HourView: Boolean) {
        // The framework time dialog reports hourOfDay in the range 0 to 23 and forwards it with
        // the minute to the presenter.
        TimePickerDialog(requireContext(),
            { view: TimePicker?, hourOfDay: Int, minute: Int ->
                presenter.onTimeSelected(hourOfDay, minute)
            }, hour, minute, is24HourView).show()
    }

    fun showNoInternetConnectionDialog() {
        val noInternetDialog: DialogFragment = NoInternetDialog()
        // The dialog is shown on the activity's fragment manager, not childFragmentManager; the !!
        // throws if that manager is null.
        noInternetDialog.show(activityFragmentManager!!, "no_internet_dialog")
    }

    @Suppress("NAME_SHADOWING")
    fun showDeleteAlertDialog() {
        // Dismiss only closes the dialog. Delete puts the meeting id into the nav doc's action
        // button params and runs that button as an app script.
        AlertDialog.Builder(requireContext())
            .setMessage(trHelper.translate("newmeeting_nav.delete_alert.message"))
            .setNegativeButton(trHelper.translate("general.dismiss"), null)
            .setPositiveButton(trHelper.translate("newmeeting_nav.delete_button")
            ) { dialog: DialogInterface?, id: Int ->
                val navDoc = presenter.navDoc
                val button = navDoc!!.actions.actionButton

                val params: MutableMap<String, Any> = HashMap()
                // Both presenter.meetingData and its meetingId must be set, or the !! throws
                // inside the click handler.
                params["id"] = presenter.meetingData!!.meetingId!!
                button.params = params

                val executor = ServiceLocator.appScriptsExecutor()
                executor.executeAppScript(button, ErrorLogger())
            }.create().show()
    }

    fun showToastMessage(message: String?) {
        // The application instance is used as the toast context, not the fragment's own context.
        Toast.makeText(MainApplication.instance, message, Toast.LENGTH_SHORT).show()
    }

    fun enableCreateMeetingButton(buttonBackgroundColor: Int) {
        // Only the enabled state changes here.
        createButton.isEnabled = true
    }

    fun disableCreateMeetingButton() {
        createButton.isEnabled = false
    }

    fun showCreateButton() {
        createButton.visibility = View.VISIBLE
    }

    fun hideCreateButton() {
        createButton.visibility = View.GONE
    }

    fun showCreateProgressBar() {
        createProgressBar.visibility = View.VISIBLE
    }

    fun hideCreateProgressBar() {
        createProgressBar.visibility = View.GONE
    }

    fun showDeleteButton() {
        deleteMeeting.visibility = View.VISIBLE
    }

    fun hideDeleteButton() {
        deleteMeeting.visibility = View.GONE
    }

    /**
     * This opens the suggestion list even when fewer characters than the threshold have been
     * typed.
     */
    fun showDropDown() {
        participantsAutoComplete.showDropDown()
    }

    fun showTitleText(titleText: String?) {
        titleTextInput.editText?.setText(titleText)
    }

    fun showLocationText(locationText: String?) {
        locationTextInput.editText?.setText(locationText)
    }

    fun showNotesText(notesText: String?) {
        notesTextInput.editText?.setText(notesText)
    }

    fun showLoadingParticipantsProgressBar() {
        participantsSearchProgress.visibility = View.VISIBLE
    }

    fun hideLoadingParticipantsProgressBar() {
        participantsSearchProgress.visibility = View.GONE
    }

    /**
     * A reload trigger does nothing on this screen.
     */
    override fun onReloadTriggered() {}

    /**
     * Wraps a duration option; its rendered and translated values are kept in [values].
     */
    class DurationOption private constructor(
        private val original: Map<String, Any?>,
        private val mustacheTemplates: Map<String, Any?>,
        val values: MutableMap<String, Any?>
    ) {
        /**
         * Public entry point; it starts with an empty values map that the init block then fills.
         */
        constructor(original: Map<String, Any?>, mustacheTemplates: Map<String, Any?>) : this(original, mustacheTemplates, HashMap())
        init {
            // For each template key, the template is rendered against the option's original map,
            // translated, and stored under the same key. For example, a "title" template is
            // rendered and translated, then shown by toString().
            RenderValues(original).also { rv ->
                mustacheTemplates.keys.forEach {
                    val rendered: String = TemplateRenderer.render(mustacheTemplates[it] as String?, rv)
                    values[it] = ServiceLocator.translator().translate(rendered)
                }
            }
        }

        /**
         * Text shown for this option in the adapter; not the meeting duration value.
         */
        override fun toString(): String {
            // A missing or non-String "title" shows as an empty row.
            return values["title"] as? String ?: ""
        }

        /**
         * Two options are equal only when their source map, templates and rendered values all
         * match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DurationOption) return false
            if (original != other.original) return false
            if (mustacheTemplates != other.mustacheTemplates) return false
            if (values != other.values) return false
            return true
        }

        override fun hashCode(): Int {
            // The hash uses the same three maps as equals, so equal options hash alike; values is
            // mutable, and changing it changes the hash.
            var result = original.hashCode()
            result = 31 * result + mustacheTemplates.hashCode()
            result = 31 * result + values.hashCode()
            return result
        }
    }

}
