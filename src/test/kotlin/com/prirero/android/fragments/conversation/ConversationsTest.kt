/*
 * Exercises the conversation screens against a BackendStub server whose event
 * LiveTestEvent.activate makes active before each test. One test drives ConversationNavFragment
 * through a NavHostFragment and reads its rows. The others build the doc, the row calculator or a
 * view model directly. The doc helper turns a plain map into a NavDoc through the app's
 * ObjectMapper, so the "type" key must lead the mapper to a MessageNavDoc for the cast to hold.
 * The screen tests wait with LiveTestEvent.waitFor, because messages, sends and errors arrive
 * asynchronously.
 */
package com.prirero.android.fragments.conversation

import android.os.Looper
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.AppTestRunner
import com.prirero.android.adapters.recyclerviews.ConversationRowInfoCalculator
import com.prirero.android.dialogs.ErrorDialog
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.ui.views.PrireRoEditText
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import com.tevapharm.tevameetings.R
import common.NewMessageViewModel
import o.BaseActivity
import o.ConversationViewModel
import o.LiveTestEvent
import com.prirero.android.domain.data.model.PrireRoEvent
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub
import views.ActionEditText
import java.time.Duration

/**
 * The conversation screen of the event's bootstrap shows a reply at once as the user's; its
 * sending (like every app script) stops at the hidden URL builder of
 * AppScriptsExecutor.executeAppScriptFlow, which the screen tells as a failed send. Then the rules
 * the screens rest on: message rows, empty replies, a first message.
 */
@RunWith(AppTestRunner::class)
class ConversationsTest {
    /**
     * Started anew before each test and shut down after it; its nodeUrl is also where the first
     * test posts requests itself.
     */
    private lateinit var backend: BackendStub
    /**
     * The event made active on that server; its authKey signs the test's own posts to the node.
     */
    private lateinit var event: PrireRoEvent

    /**
     * Builds a minimal doc holding only an id, a type and the send button's path under
     * actions.send_button; the cast throws ClassCastException if the mapper builds another NavDoc
     * class for that type.
     */
    private fun doc(type: String, sendPath: String) = ObjectMapperFactory.getObjectMapper().convertValue(
        mapOf("_id" to "doc", "type" to type, "actions" to mapOf("send_button" to mapOf("path" to sendPath))),
        NavDoc::class.java
    ) as MessageNavDoc

    @Before
    fun start() {
        backend = BackendStub.start()
        // activate is given the running server, so it has to come after start.
        event = LiveTestEvent.activate(backend)
    }

    @After
    fun stop() = backend.shutdown()

    /**
     * The conversation's messages come from its JavaScript data source, whose address the hidden
     * URL builder of SourceLoader.load makes; the test fetches them from the node as that address
     * would, and opens the screen with them as its source.
     */
    @Test
    fun theConversationShowsItsMessagesAndAReplyAtOnceAndTellsItsFailedSend() {
        val mapper = ObjectMapperFactory.getObjectMapper()
        // Posts JSON under event E1's API path on the node with the event's auth token and reads
        // the reply as a map; use closes the response even when reading throws.
        fun post(path: String, body: String) = OkHttpClient().newCall(Request.Builder().url(backend.nodeUrl() + "/api/v1/eid/E1/" + path)
            .header("x-auth-token", event.authKey).post(body.toRequestBody("application/json".toMediaType())).build())
            .execute().use { mapper.readValue(it.body!!.string(), Map::class.java) }
        // The bootstrap is fetched without the token; its navs map holds each nav doc by id, and
        // the chat entry is the one opened below.
        val navs = mapper.readValue(OkHttpClient().newCall(Request.Builder().url(backend.nodeUrl() + "/api/v1/eid/E1/bootstrap").build())
            .execute().use { it.body!!.string() }, Map::class.java)["navs"] as Map<*, *>
        // Runs the messages script on the node for conversation c1; the reply's response field is
        // what becomes the screen's source.
        val messages = post("js/chats/messages", "{\"params\": {\"conversation_id\": \"c1\"}, \"platform\": \"android\", \"env\": \"native\"}")["response"]
        // Map plus replaces any ds and ds_context the bootstrap gave chat, since the right-hand
        // map wins on duplicate keys; the fetched messages become an Enum source and the context
        // names conversation c1.
        val chat = (navs["chat"] as Map<*, *>) + mapOf("ds" to mapOf("type" to "Enum", "source" to messages, "params" to mapOf<String, Any>()),
            "ds_context" to mapOf("conversation_id" to "c1"))
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // The graph is built in code with chat as its only destination, so the bundle given as
        // start arguments reaches ConversationNavFragment as its doc, with with_toolbar set to
        // false.
        host.navController.setGraph(host.navController.createGraph(startDestination = "chat") { fragment<ConversationNavFragment>("chat") },
            bundleOf("nav_doc" to mapper.convertValue(chat, NavDoc::class.java), "with_toolbar" to false))
        // The fragment's view exists only after navigation has run, and the list is looked up from
        // it.
        LiveTestEvent.waitFor { host.childFragmentManager.primaryNavigationFragment?.view != null }
        val view = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        val list = view.findViewById<RecyclerView>(R.id.list)
        // Waits for the two messages the script returned before any reply is typed.
        LiveTestEvent.waitFor { (list.adapter?.itemCount ?: 0) == 2 }

        val reply = view.findViewById<ActionEditText>(R.id.action_edit_text)
        reply.editText.setText("Coffee after the keynote?")
        // The second child of the ActionEditText is tapped as the send control.
        reply.getChildAt(1).performClick()
        // An ErrorDialog appearing marks the failed send; the rows are read only after that.
        LiveTestEvent.waitFor { host.childFragmentManager.fragments.any { it is ErrorDialog } }
        // A manual measure and a layout at 1080 by 1920 make the RecyclerView bind its rows, so
        // their TextViews exist to be read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val texts = mutableListOf<String>()
        // Walks the view tree depth first and keeps every TextView's text, so the check does not
        // depend on the rows' layout ids.
        fun collect(v: android.view.View) {
            if (v is TextView) texts += v.text.toString()
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(list)
        // The reply stays listed next to the two fetched messages even though its send failed; the
        // collected texts are the failure message.
        assertTrue(texts.toString(), texts.containsAll(listOf("Hi Anna!", "See you at the keynote", "Coffee after the keynote?")))
        // The input is empty after the send, whatever became of the send itself.
        assertEquals("", reply.editText.text.toString())
    }

    @Test
    fun aMessageRowCarriesItsSenderTextAndReadState() {
        val doc = doc("conversation_nav", "chats/send")
        // The calculator must be given the doc and its row render type before any row is computed.
        val calculator = ConversationRowInfoCalculator().apply { init(doc, doc.rowRenderType) }
        // The timestamp goes in as an Int and is compared below with the Long 1704067900L, so the
        // row must hold it as a Long for the list equality to pass.
        val row = calculator.preCalculateRow(RenderValues(mapOf("_id" to "m9", "conversation_id" to "c1", "fp_owner" to "p2",
            "body" to "Join us", "type" to "callstart", "status" to "unread", "timestamp" to 1704067900)))
        assertEquals(listOf("p2", "Join us", "unread", 1704067900L), listOf(row.senderPid, row.text, row.readState, row.timestamp))
        // A callstart message with status unread counts as an unread call.
        assertTrue(row.isUnreadCall)
    }

    @Test
    fun anEmptyReplyIsNotSent() {
        val viewModel = ConversationViewModel(doc("conversation_nav", "chats/send"), "c1")
        val shown = mutableListOf<Map<String, Any>?>()
        // observeForever needs no lifecycle owner, so every value posted to sentMessage is
        // recorded.
        viewModel.sentMessage.observeForever { shown += it }
        viewModel.sendMessage("", mapOf("p1" to "Anna Berg"))
        // The condition is already true, so this wait ends at its first check.
        LiveTestEvent.waitFor { true }
        // An empty text must post nothing to sentMessage.
        assertTrue(shown.isEmpty())
    }

    @Test
    fun aFirstMessageGoesOutAndItsFailureIsTold() {
        val viewModel = NewMessageViewModel(doc("newmessage_nav", "chats/start"))
        var dispatching = false
        val errors = mutableListOf<Throwable>()
        // The observer only sets a flag, so the test checks that dispatching was signalled, not
        // the value posted.
        viewModel.messageDispatching.observeForever { dispatching = true }
        viewModel.error.observeForever { errors += it }

        // The recipients are passed as a map keyed by pid.
        viewModel.sendMessage("Welcome!", mapOf("p1" to "Anna Berg", "p3" to "Carla"))
        // The send has to fail and post to error; only then is the dispatching flag checked.
        LiveTestEvent.waitFor { errors.isNotEmpty() }
        assertTrue(dispatching)
    }

    /** A recipient search that brings no list (here it stops at the hidden URL builder) gives the field back. */
    @Test
    fun aRecipientSearchWithoutAListGivesTheFieldBack() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // Opens the new-message screen alone with a chats/start doc, the same way the conversation
        // screen is opened above.
        host.navController.setGraph(host.navController.createGraph(startDestination = "new") { fragment<NewMessageNavFragment>("new") },
            bundleOf("nav_doc" to doc("newmessage_nav", "chats/start"), "with_toolbar" to false))
        LiveTestEvent.waitFor { host.childFragmentManager.primaryNavigationFragment?.view != null }
        val field = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<PrireRoEditText>(R.id.autocompleteContainer)
        field.editText.setText("Ben")
        // Moves the main looper's clock a second on so that delayed search work for the typed text
        // comes due; the field being enabled again ends the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        LiveTestEvent.waitFor { field.isEnabled }
    }
}
