/*
 * Drives VirtualSessionViewModel against a node served by BackendStub. Before each test a new
 * backend is started, LiveTestEvent.activate saves its event as the active one, and the view model
 * is built for stream id ls1. Its LiveData values fill in asynchronously, so every check of data
 * that arrives later sits behind LiveTestEvent.waitFor. That helper idles the main looper until
 * the condition holds or five seconds pass, then asserts the condition. The two CountdownView
 * tests use no node data but still run after the same setup.
 */
package common

import android.app.Activity
import android.view.View
import com.prirero.android.AppTestRunner
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import o.CountdownView
import o.LiveTestEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * A live stream's state comes from the node; questions asked and poll answers go back to it
 * and are shown as it answers; a question the node refuses is told to the viewer. A stream
 * that starts within a day counts down in hours.
 */
@RunWith(AppTestRunner::class)
class VirtualSessionViewModelTest {
    /**
     * Created in open and shut down in stop, so each test gets its own server.
     */
    private lateinit var backend: BackendStub
    private lateinit var viewModel: VirtualSessionViewModel

    @Before
    fun open() {
        backend = BackendStub.start()
        LiveTestEvent.activate(backend)
        // Built only after activate has saved the active event through the event repository.
        viewModel = VirtualSessionViewModel("ls1")
        // Questions and viewers load asynchronously. Waiting for both here lets every test read
        // them without a wait of its own, and the setup fails if either is still null after five
        // seconds.
        LiveTestEvent.waitFor { viewModel.questions.value != null && viewModel.interactions.value?.viewers != null }
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun theStreamItsQuestionsViewersAndPollLoadFromTheNode() {
        // Read without a wait of its own, on the expectation that sessionData is set by the time
        // questions and viewers are.
        val session = viewModel.sessionData.value!!
        assertTrue(session.isLive && session.qna && session.clapping)
        assertEquals(VirtualSession.Provider.STREAM, session.provider)
        assertEquals(mapOf("stream-token" to "ls1-viewer"), session.cookies)
        assertEquals(listOf("Will slides be shared?"), viewModel.questions.value!!.map { it.question })
        assertEquals(listOf("Anna Berg"), viewModel.viewers.value!!.map { it.participant })
        assertEquals("Which track do you like best?", viewModel.polls.value!!.pollExecution!!.question)
        // The countdown is expected to be hidden for this session, which the assertions above
        // found to be live.
        assertEquals(true, viewModel.countdownHidden.value)
    }

    @Test
    fun aStartLessThanADayAwayOnTheNextDayCountsDownInHours() {
        // 23 hours on: the next calendar day for any run after 01:00.
        val start = System.currentTimeMillis() / 1000 + 23 * 3600
        // The view is not attached to any window here, so this checks only the text that
        // setSession produces.
        val countdown = CountdownView(RuntimeEnvironment.getApplication())
        countdown.setSession(VirtualSession(startTime = start))
        // matches tests the whole text, so only the form hh:mm:ss passes. For example, now/1000 +
        // 82800 seconds is expected to show as three two-digit fields.
        assertTrue(countdown.pipPrimaryView.text.matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
    }

    @Test
    fun aCountdownGivenItsSessionBeforeItIsShownTicksOnceShown() {
        val countdown = CountdownView(RuntimeEnvironment.getApplication())
        // The start is two seconds from now, in epoch seconds like the other countdown test.
        countdown.setSession(VirtualSession(startTime = System.currentTimeMillis() / 1000 + 2))
        // The view is put on screen only after setSession, which is the order this test covers.
        Robolectric.setupActivity(Activity::class.java).setContentView(countdown)
        // Real time passes until the start is behind the clock. Idling the main looper one second
        // ahead then runs the countdown's pending ticks.
        Thread.sleep(2000)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Once the start has passed, the countdown's primary view is expected to be gone.
        assertEquals(View.GONE, countdown.pipPrimaryView.visibility)
    }

    @Test
    fun aQuestionAndAPollAnswerAreSentAndShownAsTheNodeHasThem() {
        // runBlocking waits only for the suspending send. The question list refreshes later, which
        // is why the next line waits for a second entry.
        runBlocking { viewModel.sendQuestion("Where are the slides?", true) }
        LiveTestEvent.waitFor { viewModel.questions.value!!.size == 2 }
        val asked = viewModel.questions.value!!.last()
        assertEquals("Where are the slides?", asked.question)
        // The question just sent is expected to come back with no participant.
        assertEquals(null, asked.participant)

        runBlocking { viewModel.answerPoll("a2") }
        LiveTestEvent.waitFor { viewModel.polls.value?.userAnswer == "a2" }
        // Results count answers per answer id: a1 has none, and a2 has the one just sent.
        assertEquals(mapOf("a1" to 0, "a2" to 1), viewModel.polls.value!!.results)
    }

    @Test
    fun aQuestionTheNodeRefusesIsToldToTheViewer() {
        var told: String? = null
        // prefill is where a refusal's text arrives. observeForever needs no lifecycle owner, so
        // the test can read it directly.
        viewModel.prefill.observeForever { told = it }
        // An empty question, which the node is expected to refuse.
        runBlocking { viewModel.sendQuestion("", false) }
        LiveTestEvent.waitFor { told != null }
        // The refusal text is expected to contain the reason "question missing".
        assertTrue(told!!.contains("question missing"))
        // The refused question never joins the list, so only the question loaded in setup remains.
        assertEquals(1, viewModel.questions.value!!.size)
    }
}
