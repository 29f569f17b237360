/*
 * Drives a conversation details screen: a rename field, a participant search with a drop-down, a
 * leave button and a list of members. loadConversationDetails collects details from the nav doc's
 * loader into currentParticipants, and each emission calls renderViews, which rebuilds the views
 * from that map. Search terms run the participants_search app script and fill participantAdapter,
 * leaving out anyone already in the map. Add, kick, leave and view-profile actions all go through
 * sendInteraction into executeInteraction. That call merges the script's own params with the
 * conversation id and one action key.
 */
package app

import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.prirero.android.fragments.conversation.ConversationDetailsNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.Recipient
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.ui.views.PrireRoEditText
import com.tevapharm.tevameetings.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import common.AvatarDrawables
import common.ErrorReporter
import common.ViewUtils
import o.ImageLoader
import o.NavHolder
import o.NewMessageNavView
import o.ServiceLocator
import java.io.IOException

class ConversationDetailsController(frg: ConversationDetailsNavFragment, navDoc: MessageNavDoc, view: View) :
    NavHolder<MessageNavDoc, ConversationDetailsNavFragment>(frg, navDoc, view) {

    /**
     * Holds the search results for the add-participant drop-down. renderViews creates a new
     * adapter on every call, and the adapter is cleared when a search result arrives.
     */
    private var participantAdapter: ArrayAdapter<Recipient>? = null
    /**
     * Holds the term whose results fill the adapter, or null. It is set only when the search flow
     * emits, so a search that emits nothing leaves it null and the next term searches again.
     */
    private var lastSearchTerm: String? = null
    var focusListener: FocusListener? = null
    /**
     * Cancelled before each new non-empty term, so only the latest search can fill the adapter.
     */
    private var searchJob: Job? = null
    private val contrastModeHelper = ServiceLocator.contrastModeHelper()
    /**
     * Members keyed by id. LinkedHashMap keeps insertion order, so rows render in the order the
     * loader returned them. The map is empty until loadConversationDetails collects.
     */
    private val currentParticipants: MutableMap<String, MessageNavDoc.ParticipantDetails> = LinkedHashMap<String, MessageNavDoc.ParticipantDetails>()
    /**
     * Read once at construction. It is the value sent when leaving and the id checked against the
     * admin list.
     */
    private val activePid: String = ServiceLocator.eventRepository().activeEvent.pid

    @JvmField
    val viewHolder = DetailsViewHolder(view)

    init {
        // Runs while currentParticipants is still empty, so the count shows 0 and no member rows
        // appear until a load emits.
        renderViews()
    }

    override fun holder(): NavHolder.Holder = viewHolder

    /**
     * Rebuilds every view from navDoc and currentParticipants, and is called again on each loaded
     * emission.
     */
    fun renderViews() {
        //Rename Conversation
        viewHolder.rename.setHint(translate("conversation_nav.details.rename_hint"))
        viewHolder.rename.setContentDescription(fragment!!.getString(2132017760))
        viewHolder.rename.setText(navDoc.chatName)

        // Reports true while the rename text differs from its starting value and false once it
        // matches again.
        viewHolder.rename.setTextStateListener(object : PrireRoEditText.TextStateListener {
            override fun onModified() {
                focusListener?.onFocusChanged(true)
            }

            override fun onUnchanged() {
                focusListener?.onFocusChanged(false)
            }
        })

        //Add Participants Search
        val itemLayout = if (contrastModeHelper.appearance === ContrastModeHelper.Appearance.Dark) {
            2131623971
        } else {
            2131623970
        }

        // The drop-down row layout depends on whether the appearance is Dark. ArrayAdapter writes
        // each Recipient's toString into R.id.text.
        participantAdapter = ArrayAdapter(
            fragment!!.requireContext(),
            itemLayout,
            R.id.text
        )

        // Without maxUsers the limit is 20. With 19 members the add field shows; with 20 it is
        // hidden.
        val maxUsers = navDoc.maxUsers ?: 20
        viewHolder.addParticipant.isVisible = currentParticipants.size < maxUsers
        // The drop-down may open after a single typed character.
        viewHolder.addParticipant.editText.threshold = 1
        viewHolder.addParticipant.editText.setAdapter(participantAdapter)
        viewHolder.addParticipant.setHint(translate("conversation_nav.details.add_participants"))
        viewHolder.addParticipant.editText.dropDownAnchor = viewHolder.addParticipant.id

        viewHolder.addParticipant.editText.setOnItemClickListener(
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                val recipient = parent.getItemAtPosition(position) as Recipient

                // Sends the picked recipient's id as a one-element list, then clears the field.
                // The member list changes only when the loader emits again.
                sendInteraction(
                    ADD_PARTICIPANTS_EVENT_PREFIX,
                    ArrayList(setOf(recipient.id))
                )

                viewHolder.addParticipant.setText("")
            })

        // Empty terms do nothing, so earlier results stay in the adapter.
        viewHolder.addParticipant.editText.addTextChangedListener(ViewUtils.DebouncedTextWatcher(1000L) { term ->
            if (term.isNotEmpty()) {
                searchJob?.cancel()

                // A term that extends the last searched one is narrowed by the adapter's filter
                if (lastSearchTerm == null || !term.contains(lastSearchTerm!!)) {
                    // Example: after "an" was searched, "ann" contains it and skips the script,
                    // letting the drop-down's own filtering narrow results. The test is contains,
                    // not prefix, so "xan" skips too. A term like "bo" resets the saved term and
                    // starts a new search.
                    lastSearchTerm = null
                    // Tied to the fragment's view lifecycle, so the search is cancelled when that
                    // view is destroyed.
                    searchJob = fragment!!.viewLifecycleOwner.lifecycleScope.launch {
                        val searchParams = mapOf("searchTerm" to (term ?: ""))
                        val data = AppScriptInfo("chats/participants_search", searchParams)

                        val executor = ServiceLocator.appScriptsExecutor()
                        // firstOrNull stops after the first emission. onEach therefore clears old
                        // results and saves the term exactly once, before the new recipients are
                        // added.
                        val listResults = executor.executeAppScriptFlow<List<Map<String, Any>>>(data)
                            .onEach {
                                participantAdapter?.clear()
                                lastSearchTerm = term
                            }
                            .firstOrNull()

                        // Null means the flow finished without emitting. The adapter and
                        // lastSearchTerm are then left as they were.
                        if (listResults != null) {
                            listResults.forEach { resultHash ->
                                val recipient = Recipient(resultHash, navDoc.participantList.mustacheTemplates)
                                // Current members are skipped by id so they cannot be offered
                                // again.
                                if (!currentParticipants.containsKey(recipient.id)) {
                                    participantAdapter?.add(recipient)
                                }
                            }

                            participantAdapter?.notifyDataSetChanged()
                            // A null constraint resets ArrayAdapter's filter to show all items.
                            // The drop-down opens in the completion callback, after that reset has
                            // applied.
                            participantAdapter?.filter?.filter(null) {
                                viewHolder.addParticipant.editText.showDropDown()
                            }
                        }
                    }
                }
            }
        })

        //Leave Conversation
        viewHolder.leave.setText(translate("conversation_nav.details.leave_group"))
        // Only the confirm button sends activePid under the leave key; dismiss does nothing.
        viewHolder.leave.setOnClickListener {
            AlertDialog.Builder(fragment!!.requireContext())
                .setTitle(translate("conversation_nav.leaving_alert.title"))
                .setMessage(translate("conversation_nav.leaving_alert.message"))
                .setNegativeButton(translate("general.dismiss"), null)
                .setPositiveButton(translate("conversation_nav.details.leave")) { _, _ ->
                    sendInteraction(
                        LEAVE_CONVERSATION_EVENT_PREFIX,
                        activePid
                    )
                }
                .create().show()
        }

        viewHolder.membersLabel.text = translate("conversation_nav.details.members")

        // Emptied first because renderViews runs on every emission; otherwise rows would pile up.
        viewHolder.participantsContainer.removeAllViews()

        viewHolder.membersCount.text = currentParticipants.size.toString()

        currentParticipants.forEach { (pid, pax) ->
            val name = pax.fullName

            val participantRow = NewMessageNavView.ContactRow(viewHolder.root.context)

            // Any appearance other than Default recolors the row text.
            if (contrastModeHelper.appearance !== ContrastModeHelper.Appearance.Default) {
                participantRow.nameView.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
                participantRow.descriptionView.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground2))
            }

            participantRow.setName(name)

            if (!pax.description.isNullOrEmpty()) {
                participantRow.setDescription(pax.description!!)
            }
            // Tapping a row sends that member's pid under the view-profile key.
            participantRow.setOnClickListener {
                sendInteraction(
                    VIEW_PROFILE_EVENT_PREFIX,
                    pid
                )
            }

            val avatar = participantRow.avatarView
            // The color comes from the pid's hash, so a member keeps the same color on every
            // render.
            val avatarColor = AvatarDrawables.colorFromId(pid.hashCode())
            // The placeholder is the first character of the full name. ImageLoader then loads
            // imageUrl into the same view.
            val avatarDrawable = if (currentParticipants[pid] == null) {
                null
            } else {
                AvatarDrawables.createTextDrawable(currentParticipants[pid]!!.fullName.substring(0, 1), avatarColor)
            }
            avatar.setImageDrawable(avatarDrawable)

            val imageUrl = currentParticipants[pid]!!.imageUrl
            ImageLoader.load(imageUrl, avatar)

            participantRow.setDividerVisibility(true)

            // Only admins get the kick menu, and never on their own row. The pid match ignores
            // case, so "ABC" and "abc" count as the same user.
            if (navDoc.adminPidList.contains(activePid) && !pid.equals(activePid, true)) {
                val participantMenu =
                    PopupMenu(viewHolder.root.context, participantRow.overflowView)
                // Item id 1 is the id the click listener below matches.
                participantMenu.menu.add(
                    0,
                    1,
                    0,
                    translate("conversation_nav.details.kick_participant")
                )

                participantMenu.setOnMenuItemClickListener { item: MenuItem ->
                    when (item.itemId) {
                        1 -> {
                            confirmRemoveParticipant(pid, name)
                            true
                        }

                        else -> false
                    }
                }

                participantRow.setOverflowMenu(participantMenu)
            }

            viewHolder.participantsContainer.addView(participantRow)
        }

        // Recolors the fixed fields the same way the rows are recolored.
        if (contrastModeHelper.appearance !== ContrastModeHelper.Appearance.Default) {
            viewHolder.rename.setTextColor(
                contrastModeHelper.getColor(ContrastModeColor.Foreground1)
            )

            viewHolder.rename.setHintColor(
                contrastModeHelper.getColor(ContrastModeColor.Foreground2)
            )

            viewHolder.membersLabel.setTextColor(
                contrastModeHelper.getColor(ContrastModeColor.Foreground2)
            )

            viewHolder.membersCount.setTextColor(
                contrastModeHelper.getColor(ContrastModeColor.Foreground2)
            )

            viewHolder.addParticipant.setTextColor(
                contrastModeHelper.getColor(ContrastModeColor.Foreground2)
            )
        }
    }

    /**
     * Each emission replaces the whole member map and re-renders. A flow error is reported and
     * collection ends. If details or sourceLoader is null, nothing loads and no re-render happens.
     */
    fun loadConversationDetails() {
        currentParticipants.clear()

        fragment!!.viewLifecycleOwner.lifecycleScope.launch {
            navDoc.details?.sourceLoader
                ?.load<MessageNavDoc.ConversationDetails>()
                ?.catch { ErrorReporter.report(it) }
                ?.collect { conversationDetails ->
                    currentParticipants.clear()
                    conversationDetails.participants.forEach {
                        currentParticipants[it.id] = it
                    }
                    renderViews()
                }
        }
    }

    /**
     * navDoc must be non-null here.
     */
    private fun sendInteraction(key: String, value: Any?) {
        // Every action uses the participantInteractions script; only the key and value differ.
        executeInteraction(navDoc.actions.participantInteractions, key, value)
    }

    /**
     * Script params go in first, then conversation_id and key, which win on a clash. Example:
     * script params {"conversation_id":"x","mode":"m"} with key "kick_participant" send the
     * fragment's conversation id, "m" and the kick list. An IOException is reported, not thrown.
     */
    fun executeInteraction(
        scriptInfo: AppScriptInfo,
        key: String,
        value: Any?
    ) {
        val params = HashMap<String, Any?>().apply {
            set("conversation_id", fragment!!.conversationId)
            set(key, value)
        }

        try {
            val scriptParams: MutableMap<String, Any?> = HashMap()
            if (scriptInfo.params != null) {
                scriptParams.putAll(scriptInfo.params ?: emptyMap())
            }
            scriptParams.putAll(params)
            // The cast lets null values through as a Map<String, Any>.
            @Suppress("UNCHECKED_CAST")
            ServiceLocator.appScriptsExecutor().executeAppScript(scriptInfo.path, scriptParams as Map<String, Any>)
        } catch (e: IOException) {
            ErrorReporter.report(e)
        }
    }

    private fun confirmRemoveParticipant(personId: String, name: String) {
        // "{0}" in the translated message is replaced by the member's name.
        val message = translate("conversation_nav.kick_participant_alert.message")
            .replace("{0}", name)
        AlertDialog.Builder(fragment!!.requireContext())
            .setMessage(message)
            .setNegativeButton(translate("general.dismiss"), null)
            .setPositiveButton(translate("conversation_nav.details.remove")) { _, _ ->
                sendInteraction(
                    KICK_PARTICIPANT_EVENT_PREFIX,
                    ArrayList(setOf(personId))
                )
            }
            .create().show()
    }

    /**
     * Implemented by the owner to learn whether the rename field has unsaved edits.
     */
    interface FocusListener {
        fun onFocusChanged(hasFocus: Boolean)
    }

    /**
     * Looks up each view once so renders reuse the references.
     */
    inner class DetailsViewHolder(view: View) : NavHolder.Holder(view) {

        var rename: PrireRoEditText = view.findViewById(R.id.rename)
        var addParticipant: PrireRoEditText = view.findViewById(R.id.addParticipant)
        var leave: Button = view.findViewById(R.id.leave)
        val membersLabel: TextView = view.findViewById(R.id.membersLabel)
        val membersCount: TextView = view.findViewById(R.id.membersCount)
        val participantsContainer: LinearLayout = view.findViewById(R.id.participantsContainer)
    }

    /**
     * The values below are the parameter names the interaction script receives.
     */
    companion object {
        private const val LEAVE_CONVERSATION_EVENT_PREFIX = "leave_conversation"
        private const val VIEW_PROFILE_EVENT_PREFIX = "view_profile"
        private const val ADD_PARTICIPANTS_EVENT_PREFIX = "add_participant"
        private const val KICK_PARTICIPANT_EVENT_PREFIX = "kick_participant"
    }
}
