package com.prirero.android.fragments.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.prirero.android.adapters.recyclerviews.ConversationAdapter
import com.prirero.android.adapters.recyclerviews.ConversationRowInfoCalculator
import com.prirero.android.fragments.BaseConversationNavFragment
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.services.gcm.content.DisplayMessageContent
import com.prirero.android.utils.RenderValues
import com.tevapharm.tevameetings.R
import o.ConversationNavPresenter
import o.ConversationViewModel
import o.ServiceLocator
import views.ActionEditText

/**
 * One conversation (conversation_nav): its messages, oldest first, and a reply field. A reply is
 * shown at once as being sent, and replaced by the stored message when the send script answers;
 * a push for this conversation reloads it.
 */
class ConversationNavFragment : BaseConversationNavFragment<MessageNavDoc, ConversationNavPresenter>() {

    private val viewModel: ConversationViewModel by viewModels {
        ConversationViewModel.Factory(navDoc!!, conversationId)
    }

    private val calculator by lazy {
        ConversationRowInfoCalculator().apply { init(navDoc!!, navDoc!!.rowRenderType) }
    }

    private lateinit var adapter: ConversationAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflateFragmentView(inflater, container, R.layout.fragment_conversation_nav)!!
        val presenter = ConversationNavPresenter(this, navDoc!!, view)
        navView = presenter
        adapter = ConversationAdapter(navDoc!!, viewModel, allParticipants)
        presenter.attachAdapter(adapter)
        presenter.setSendListener(object : ActionEditText.Listener {
            override fun onSendClicked() {
                send(presenter.takeText())
            }
        })
        presenter.setupEditText()
        subscribe()
        // The conversation's call state (ConversationViewModel.loadSession) comes from an address
        // built by the hidden URL class, which resolves nothing in this build and would end the
        // app; without it no call row offers to join.
        return view
    }

    private fun send(text: String) {
        // A reply names the message it follows; the first message of a conversation names none.
        val previous = if (adapter.isEmpty) null else adapter.lastItem.id
        if (previous == null) viewModel.sendMessage(text, allParticipants) else viewModel.sendMessage(text, allParticipants, previous)
    }

    private fun subscribe() {
        viewModel.sentMessage.observe(viewLifecycleOwner) { message ->
            message ?: return@observe
            adapter.addMessage(rowOf(message).apply {
                isSending = true
                senderPid = ServiceLocator.eventRepository().activeEvent.pid
            })
            navView?.scrollTo(adapter.lastPosition)
        }
        viewModel.messageAdded.observe(viewLifecycleOwner) { reply ->
            // The send script answers with the stored message, which takes the place of the one
            // shown while sending; any other answer reloads the conversation.
            @Suppress("UNCHECKED_CAST")
            val stored = reply?.get("response") as? Map<String, Any?>
            if (stored != null && stored["_id"] != null) adapter.addMessage(rowOf(stored)) else navView?.loadData()
        }
        viewModel.errors.observe(viewLifecycleOwner) { navView?.onSendFailed(it) }
    }

    private fun rowOf(message: Map<String, Any?>) = calculator.preCalculateRow(RenderValues(message))

    /**
     * A push about a message of this conversation: the conversation is loaded again.
     */
    fun updateConversation(messageInfo: DisplayMessageContent.MessageData) {
        navView?.loadData()
    }

    override fun onReloadTriggered() {
        navView?.loadData()
    }
}
