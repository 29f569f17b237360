package com.prirero.android.fragments.conversation

import com.prirero.android.AppTestRunner
import com.prirero.android.adapters.recyclerviews.ConversationRowInfoCalculator
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import common.NewMessageViewModel
import o.ConversationViewModel
import o.LiveTestEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubs.server.BackendStub

/**
 * J21: message rows carry their sender, text and read state; a reply is shown at once as the
 * user's, and its sending (like every app script) stops at the hidden URL builder of
 * AppScriptsExecutor.executeAppScriptFlow, which the screens report as a failed send.
 */
@RunWith(AppTestRunner::class)
class ConversationsTest {
    private lateinit var backend: BackendStub

    private fun doc(type: String, sendPath: String) = ObjectMapperFactory.getObjectMapper().convertValue(
        mapOf("_id" to "doc", "type" to type, "actions" to mapOf("send_button" to mapOf("path" to sendPath))),
        NavDoc::class.java
    ) as MessageNavDoc

    @Before
    fun start() {
        backend = BackendStub.start()
        LiveTestEvent.activate(backend)
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun aMessageRowCarriesItsSenderTextAndReadState() {
        val doc = doc("conversation_nav", "chats/send")
        val calculator = ConversationRowInfoCalculator().apply { init(doc, doc.rowRenderType) }
        val row = calculator.preCalculateRow(RenderValues(mapOf("_id" to "m9", "conversation_id" to "c1", "fp_owner" to "p2",
            "body" to "Join us", "type" to "callstart", "status" to "unread", "timestamp" to 1704067900)))
        assertEquals(listOf("p2", "Join us", "unread", 1704067900L), listOf(row.senderPid, row.text, row.readState, row.timestamp))
        assertTrue(row.isUnreadCall)
    }

    @Test
    fun aReplyIsShownAtOnceAndAFailedSendIsReported() {
        val viewModel = ConversationViewModel(doc("conversation_nav", "chats/send"), "c1")
        val shown = mutableListOf<Map<String, Any>?>()
        val errors = mutableListOf<Throwable>()
        viewModel.sentMessage.observeForever { shown += it }
        viewModel.errors.observeForever { errors += it }

        viewModel.sendMessage("Coffee after the keynote?", mapOf("p1" to "Anna Berg", "p2" to "Ben Cole"), "m2")
        LiveTestEvent.waitFor { errors.isNotEmpty() }

        val message = shown.single()!!
        assertEquals(listOf("Coffee after the keynote?", "c1", "m2"), listOf(message["body"], message["conversation_id"], message["previous_message_id"]))
        assertTrue(errors.single() is ClassNotFoundException)
    }

    @Test
    fun anEmptyReplyIsNotSent() {
        val viewModel = ConversationViewModel(doc("conversation_nav", "chats/send"), "c1")
        val shown = mutableListOf<Map<String, Any>?>()
        viewModel.sentMessage.observeForever { shown += it }
        viewModel.sendMessage("", mapOf("p1" to "Anna Berg"))
        LiveTestEvent.waitFor { true }
        assertTrue(shown.isEmpty())
    }

    @Test
    fun aFirstMessageGoesOutAndItsFailureIsTold() {
        val viewModel = NewMessageViewModel(doc("newmessage_nav", "chats/start"))
        var dispatching = false
        val errors = mutableListOf<Throwable>()
        viewModel.messageDispatching.observeForever { dispatching = true }
        viewModel.error.observeForever { errors += it }

        viewModel.sendMessage("Welcome!", mapOf("p1" to "Anna Berg", "p3" to "Carla"))
        LiveTestEvent.waitFor { errors.isNotEmpty() }
        assertTrue(dispatching)
    }
}
