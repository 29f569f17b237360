/*
 * Runs a screen for writing a new message: it inflates the layout, wraps it in NewMessageNavView,
 * and sets up a recipient autocomplete and a send action. Text typed in the recipient field is
 * debounced, then sent to a server script search whose results fill the suggestion adapter, minus
 * recipients already chosen. A send is checked in the fragment and passed to the view model with a
 * participant map. The view model's LiveData then drive the sending and sent states, and after a
 * send either a configured app script runs or the fragment navigates up.
 */
package com.prirero.android.fragments.conversation

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.snackbar.Snackbar
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.Recipient
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onEach
import o.ServiceLocator
import kotlinx.coroutines.launch
import common.ErrorReporter
import common.KeyboardUtils
import o.MainApplication
import o.NewMessageNavView
import common.NewMessageViewModel
import common.ViewUtils
import views.ActionEditText

open class NewMessageNavFragment
    : NavFragment<MessageNavDoc, NewMessageNavView>() {

    // The factory runs lazily on first access, so navDoc must be set by then; the first access
    // comes from subscribe() in onCreateView.
    private val viewModel : NewMessageViewModel by viewModels {
        NewMessageViewModel.Factory(navDoc!!)
    }

    var recipientAdapter: ArrayAdapter<Recipient>? = null
    private var currentTask: Job? = null
    // The query whose server results fill the adapter; isOldSearch compares later queries against
    // it.
    var lastServerSearch: String? = null

    // Reads a companion value, so every instance sees the same string, which starts as "root".
    val previousMessageId: String
        get() = previousOfFirstMessage

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        val view = inflateFragmentView(inflater, container, R.layout.navel_message)!!
        navView = NewMessageNavView(this, navDoc!!, view)

        // The dark or light row layout is picked from the contrast appearance once, when the view
        // is created.
        val appearance = if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Dark) R.layout.navel_message_item_dark_selectable else R.layout.navel_message_item_light_selectable
        recipientAdapter = ArrayAdapter(requireActivity(), appearance, R.id.text)
        navView!!.suggestionAdapter = recipientAdapter
        navView!!.views.recipientField.editText.setAdapter(recipientAdapter)
        navView!!.bindViews()
        // Searches run only after typing pauses for SEARCH_DELAY_MILLIS, and only when the text is
        // not empty.
        navView!!.views.recipientField.editText.addTextChangedListener(
            ViewUtils.DebouncedTextWatcher(SEARCH_DELAY_MILLIS) {
                if (!TextUtils.isEmpty(it)) {
                    performSearchOnServer(it)
                }
            })

        navView!!.views.messageBody.setListener(object : ActionEditText.Listener {
            // The checks run in order, so a missing recipient is reported before an empty body,
            // and only when both pass does the view model get the text and getAllParticipants().
            override fun onSendClicked() {
                if (navView!!.recipients.isEmpty()) {
                    val s = navView!!.translate("please_add_recipients")
                    Toast.makeText(MainApplication.instance.getApplicationContext(), s, Toast.LENGTH_LONG).show()
                } else if (TextUtils.isEmpty(navView!!.views.messageBody.editText.text.toString())) {
                    val s = navView!!.translate("no_message_text")
                    Toast.makeText(MainApplication.instance.getApplicationContext(), s, Toast.LENGTH_LONG).show()
                } else {
                    viewModel.sendMessage(navView!!.views.messageBody.editText.text.toString(), getAllParticipants())
                }
            }
        })

        subscribe()
        return navView!!.getContentView()
    }

    private fun subscribe() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed, not
        // when the fragment is.
        viewModel.error.observe(viewLifecycleOwner) {
            navView!!.onStartConversationError(it)
        }
        viewModel.messageDispatching.observe(viewLifecycleOwner) { onMessageDispatching() }
        viewModel.messageDispatched.observe(viewLifecycleOwner) { onMessageDispatched() }
    }

    override fun onResume() {
        super.onResume()
        // This is read as (no recipients and non-empty adapter and empty body) or recipient text
        // present. For example, typed recipient text alone focuses the recipient field, while
        // chosen recipients with no typed text focus the body.
        if (navView!!.recipients.isEmpty() && !navView!!.views.recipientField.editText.adapter.isEmpty && navView!!.views.messageBody.editText.text.toString().isEmpty() || !navView!!.views.recipientField.editText.text.toString().isEmpty()) {
            KeyboardUtils.showKeyboard(requireActivity(), navView!!.views.recipientField)
        } else {
            KeyboardUtils.showKeyboard(requireActivity(), navView!!.views.messageBody)
        }
    }

    fun onMessageDispatching() {
        KeyboardUtils.hideKeyboard(requireContext(), view?.findFocus())
        val msg = navView!!.translate("sending_message")
        navView!!.views.recipientField.isEnabled = false
        // LENGTH_INDEFINITE keeps this snackbar up until another snackbar, such as the one in
        // onMessageDispatched, takes its place.
        Snackbar.make(navView!!.rootView(), msg, Snackbar.LENGTH_INDEFINITE).show()
    }

    // Resets the form to empty, re-enables the recipient field disabled in onMessageDispatching,
    // and removes the chosen recipient views.
    fun onMessageDispatched() {
        navView!!.views.messageBody.setText("")

        navView!!.recipients.clear()

        navView!!.views.recipientField.setText("")
        navView!!.views.recipientField.isEnabled = true
        navView!!.views.recipientField.container.removeAllViews()
        KeyboardUtils.showKeyboard(requireActivity(), navView!!.views.recipientField)
        val msg = navView!!.translate("message_sent")
        Snackbar.make(navView!!.rootView(), msg, Snackbar.LENGTH_SHORT).show()

        // With an onMessageSent action the screen stays open and the script runs, and an
        // IOException from it is only reported; with no action the fragment navigates up.
        val actionName = (navDoc as MessageNavDoc).actions.onMessageSent
        if (actionName != null)
            try {
                ServiceLocator.appScriptsExecutor().executeAppScript(actionName)
            } catch (e: IOException) {
                ErrorReporter.report(e)
            }
        else
            closeFragment()
    }

    private fun closeFragment() {
        NavHostFragment.findNavController(this@NewMessageNavFragment).navigateUp()
    }

    fun performSearchOnServer(query: String?) {
        if (TextUtils.isEmpty(query)) {
            return
        }

        // Any running search is cancelled before the isOldSearch check, including when no new
        // search starts.
        currentTask?.cancel(null)

        // A query holding the last searched text adds nothing new. For example, after "jo" has
        // returned, "joh" contains "jo", so no request is sent.
        if (!isOldSearch(query)) {
            // Cleared before the request so a search that fails or returns nothing is not taken as
            // a base for later queries.
            lastServerSearch = null
            // The field is re-enabled once the request ends, whether or not it returned a list.
            navView!!.views.recipientField.isEnabled = false
            currentTask = viewLifecycleOwner.lifecycleScope.launch {
                val appScriptInfo = AppScriptInfo("chats/participants_search", mapOf("searchTerm" to query.orEmpty()))
                val participants = ServiceLocator.appScriptsExecutor().executeAppScriptFlow<List<Map<String, Any>>>(appScriptInfo)
                    .onEach {
                        // Fresh server results replace the current suggestions
                        recipientAdapter?.clear()
                        lastServerSearch = query
                    }
                    .catch { ErrorReporter.report(it) }
                    .firstOrNull()
                participants?.let { list ->
                    for (participant in list) {
                        val item = Recipient(participant, (navDoc as MessageNavDoc).mustacheTemplates);
                        // Participants already added as recipients are skipped, so the list offers
                        // only new people.
                        if (navView!!.recipientIds().contains(item.id).not()) {
                            recipientAdapter?.add(item)
                        }
                    }
                    recipientAdapter?.notifyDataSetChanged()
                    // Filtering with null shows every item; the dropdown opens only after
                    // filtering ends.
                    recipientAdapter?.filter?.filter(null) {
                        navView!!.views.recipientField.editText.showDropDown()
                    }
                }
                navView!!.views.recipientField.isEnabled = true
            }
        }
    }

    // False when either value is null, so the first search always runs.
    fun isOldSearch(query: String?): Boolean = query != null && lastServerSearch != null && query.contains(lastServerSearch!!)

    fun getAllParticipants(): Map<String, String> {
        // LinkedHashMap keeps insertion order, so the sender comes first. A recipient with the
        // same id as the sender's pid overwrites that entry, and duplicate recipient ids keep the
        // last token.
        val participants: MutableMap<String, String> = LinkedHashMap()

        val sender = ServiceLocator.eventRepository().activeEvent.pid
        val senderRecipient: Recipient = Recipient(ObjectMapperFactory.getObjectMapper().convertValue(ServiceLocator.eventRepository().activeEvent.user, Map::class.java) as Map<String, *>, (navView!!.navDoc as MessageNavDoc).mustacheTemplates)
        // The sender's token is used if present; otherwise the sender's id stands in.
        participants.put(sender, if (TextUtils.isEmpty(senderRecipient.getToken())) senderRecipient.getId() else senderRecipient.getToken())

        for (recipient in navView!!.recipients) {
            participants.put(recipient.getId(), recipient.getToken())
        }

        return participants
    }

    override fun onReloadTriggered() {
    }

    companion object {

        /**
         * The debounce delay for recipient search: 1000 ms after the last keystroke.
         */
        protected const val SEARCH_DELAY_MILLIS = 1000L
        private var previousOfFirstMessage = "root"
        private val app = MainApplication.instance
    }
}
